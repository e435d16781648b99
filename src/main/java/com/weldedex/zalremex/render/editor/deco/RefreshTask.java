package com.weldedex.zalremex.render.editor.deco;

/**
 * Calls showUpState on the referenced section when run.
 */
final class RefreshTask implements Runnable
{

	private final SectionRef outerRef;

	@Override
	public final void run()
	{

		this.outerRef.section.showUpState();
	}

	RefreshTask(SectionRef ref)
	{

		this.outerRef = ref;
	}
}
