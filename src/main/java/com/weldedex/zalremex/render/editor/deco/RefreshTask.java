/*
 * A Runnable that, when run, calls showUpState on the DecoSectionView it was built with.
 */
package com.weldedex.zalremex.render.editor.deco;

final class RefreshTask implements Runnable
{

	private final DecoSectionView section;

	@Override
	public final void run()
	{

		this.section.showUpState();
	}

	RefreshTask(DecoSectionView section)
	{

		this.section = section;
	}
}
