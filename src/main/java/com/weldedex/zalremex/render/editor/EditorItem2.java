package com.weldedex.zalremex.render.editor;

public class EditorItem2
{
	public final int id, group, category, subcategory;
	public Object payload;
	
	public EditorItem2(final int id, final int group, final int category, final int subcategory)
	{
		this.id = id;
		this.group = group;
		this.category = category;
		this.subcategory = subcategory;
		this.payload = null;
	}

	public EditorItem2(final int id, final int group, final int category)
	{
		this.id = id;
		this.group = group;
		this.category = category;
		// -1 marks an item created without a subcategory.
		this.subcategory = -1;
		this.payload = null;
	}
}
