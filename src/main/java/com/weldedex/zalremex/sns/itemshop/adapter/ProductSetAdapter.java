/*
 * Shows a product set's detail images as selectable thumbnails and loads a name from an XML file
 * for the selected one. onBindViewHolder tags each select icon with its position and detail and
 * routes its clicks to ProductSetSelectListener. The listener tracks selectedIndex, reports
 * selection changes and calls showDetail. showDetail answers from a per-position name cache or
 * starts an AsyncTask that downloads and parses the XML. Earlier tasks are cancelled, so only the
 * latest request reports back through onNameLoaded.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class ProductSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public ArrayList<ProductSetDetail> details;

	public ProductSetSelectListener selectListener;

	private DrawableRequestBuilder<String> imageRequest;

	public ProductSetAdapter(Context context) {
		this.imageRequest = Glide.with(context).from(String.class)
				.crossFade(300);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.itemshop_detail_preview_recycler_item, parent, false);

		return new ProductSetViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ProductSetViewHolder vh = (ProductSetViewHolder) holder;

		ProductSetDetail detail = this.details.get(position);

		// Tags are rewritten on every bind, so a recycled icon reports its current position and
		// detail.
		vh.selectIcon.setTag(R.id.tag_index, position);
		vh.selectIcon.setTag(R.id.tag_data, detail);
		vh.selectIcon.setOnClickListener(selectListener);

		imageRequest.load(detail.getProductSetDetailImg()).into(vh.thumbnail);

		if (selectListener != null) {
			// The first time position 0 is bound while nothing is selected, it becomes the
			// selection and its name is loaded, so a fresh list starts with the first item shown.
			if (selectListener.selectedIndex == -1 && position == 0) {
				selectListener.selectedIndex = position;
				selectListener.showDetail(position, detail);
			}
			// This runs on each bind, so a redrawn row shows its icon as selected only if it sits
			// at selectedIndex.
			vh.selectIcon.setSelected(selectListener.selectedIndex == position);
		}

    }

	@Override
	public int getItemCount() {
		return (this.details == null || this.details.isEmpty()) ? 0
				: this.details.size();
	}

	private final class ProductSetViewHolder extends RecyclerView.ViewHolder {

		final ImageView thumbnail;
		final ImageView selectIcon;

		public ProductSetViewHolder(View itemView) {
			super(itemView);

			thumbnail = (ImageView) itemView.findViewById(R.id.itemshop_preview_thumb);
			selectIcon = (ImageView) itemView.findViewById(R.id.itemshop_preview_select);
		}
	}

	public static abstract class ProductSetSelectListener implements View.OnClickListener {

		/**
		 * -1 means nothing is selected yet; onBindViewHolder replaces it with 0 when the first row
		 * is bound.
		 */
		public int selectedIndex = -1;

		/**
		 * Names are keyed by adapter position, and only successful loads are stored.
		 */
		private SparseArray<String> nameCache = new SparseArray<>();
		private AsyncTask loadTask;

		@Override
		public void onClick(View view) {
			// Taps on an already selected icon are ignored. This method only marks the tapped
			// icon, so the previously selected icon stays selected until onSelectionChanged or a
			// rebind changes it.
			if (!view.isSelected()) {
				view.setSelected(true);

				int prevIndex = selectedIndex;

				Object tag = view.getTag(R.id.tag_index);
				if (tag != null && tag instanceof Integer) {
					selectedIndex = (Integer) tag;
				}

				tag = view.getTag(R.id.tag_data);
				if (tag != null && tag instanceof ProductSetDetail) {
					ProductSetDetail detail = (ProductSetDetail) tag;

					onSelectionChanged(prevIndex, selectedIndex, detail);

					showDetail(selectedIndex, detail);
				}
			}

		}

		public final void showDetail(int index, ProductSetDetail detail) {
			String name = nameCache.get(index);
			if (name == null) {
				loadProductSetXml(index, detail.getProductSetXml());
			} else {
				// A cached name takes priority, so any download still running for another index is
				// cancelled before its result could overwrite this one.
				if (loadTask != null) {
					loadTask.cancel(true);
				}
				onNameLoaded(name);
			}
		}

		private void loadProductSetXml(final int index, final String xmlUrl) {
			// Cancelling keeps the older task's onPostExecute from running, so a slow earlier
			// download cannot report after a newer selection.
			if (loadTask != null) {
				loadTask.cancel(true);
			}

			loadTask = new AsyncTask() {
				@Override
				protected Object doInBackground(Object[] params) {
					return loadName();
				}

				@Override
				protected void onPostExecute(Object aObject) {
					publishName((String) aObject);
				}

				private String loadName() {
					String name = null;
					InputStream is = null;

					// This runs off the main thread and returns the text of the first <name> start
					// tag at once. A document without such a tag, or any failure while connecting
					// or parsing, yields null. The finally block closes the stream whenever it was
					// opened.
					try {
						is = new URL(xmlUrl).openConnection().getInputStream();
						XmlPullParser xpp = Xml.newPullParser();
						xpp.setInput(is, null);

						int eventType = xpp.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
								case XmlPullParser.START_TAG:
									if ("name".equals(xpp.getName())) {
										return xpp.nextText();
									}
									break;
								default:
									break;
							}

							eventType = xpp.next();
						}
					} catch (Exception e) {
						com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException ignored) {
							}
						}
					}

					return name;
				}

                private void publishName(String name) {
                    super.onPostExecute(name);

                    // Only non-null names are cached. A failed load is reported as an empty string
                    // and is retried the next time this index is shown.
                    if (name != null) {
                        nameCache.put(index, name);
                    } else {
                        name = "";
                    }

                    onNameLoaded(name);
                }
            }.execute();
        }


		public abstract void onSelectionChanged(int prevIndex, int selectedIndex, ProductSetDetail detail);

		public abstract void onNameLoaded(String name);
	}
}
