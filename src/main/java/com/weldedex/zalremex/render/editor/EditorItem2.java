/*
 * An editor item descriptor with a final id and final label, icon and overlay resource ids, plus a
 * mutable payload that both constructors leave null.
 */
package com.weldedex.zalremex.render.editor;

public class EditorItem2
{
	public final int id, labelId, iconId, overlayIconId;
	public Object payload;
	
	public EditorItem2(final int id, final int labelId, final int iconId, final int overlayIconId)
	{
		this.id = id;
		this.labelId = labelId;
		this.iconId = iconId;
		this.overlayIconId = overlayIconId;
		this.payload = null;
	}

	public EditorItem2(final int id, final int labelId, final int iconId)
	{
		this.id = id;
		this.labelId = labelId;
		this.iconId = iconId;
		// -1 marks an item created without an overlay icon.
		this.overlayIconId = -1;
		this.payload = null;
	}
}
