/*
 * Builds three lookup tables of sets: one keyed by set group id, one by set id and one by item id,
 * where each entry records the ids of the levels above it. The tables are filled from the bundled
 * itemMap.json asset, from a full walk of the set download directory, or by adding one product's
 * directory to what is already there. The getSortedSetList and getSortedSetGroupList methods read
 * those tables, ordering entries newest first by last-modified time and optionally dropping sets
 * found in a download map for a logged-in user. A parse method must run before any getter, since
 * the tables start out null.
 */
package com.weldedex.zalremex.data.migration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.imageutil.DebugTimer;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSetMap
{
	private Context                                 mContext;
	/**
	 * Maps a set group id to its SetGroup; a later entry with the same id replaces the earlier
	 * one.
	 */
	public HashMap< String, SetGroup >        mHashMapSetItem_bySetGroup;
	/**
	 * Maps a set id to its SetObject; all three parse methods write it and the getSortedSetList
	 * overloads read it.
	 */
	public HashMap< Integer, SetObject >      mHashMapSetItem_bySetObject;
	/**
	 * Maps an item id to its SetItem; when item ids repeat across sets, only the last one parsed
	 * remains.
	 */
	public HashMap< Integer, SetItem >        mHashMapSetItem_byKey;


	public NewSetMap( Context context)
	{
		mContext = context;
	}

	/**
	 * Rebuilds all three tables from itemMap.json, recording each entry with its parent ids. Any
	 * missing key or wrong type throws, is caught, and ends the parse with whatever was already
	 * put.
	 */
	@SuppressLint( "UseSparseArrays" )
	public void parseJSONMap()
	{
		try
		{
			DebugTimer.startTimer();
			int iItemcount = 0;
			JSONObject jRootJsonObj = new JSONObject( readJSONMapFile() );

			// Tables are created only after the root object parses, so malformed JSON leaves the
			// previous tables untouched.
			mHashMapSetItem_bySetGroup = new HashMap< String, SetGroup >();
			mHashMapSetItem_bySetObject = new HashMap< Integer, SetObject >();
			mHashMapSetItem_byKey = new HashMap< Integer, SetItem >();

			JSONObject jSetObject = jRootJsonObj.getJSONObject( NewItemMapJSONKey.set );
			JSONArray jProductListArray = jSetObject.getJSONArray( NewItemMapJSONKey.productList );
			for ( int i = 0; i < jProductListArray.length(); i++ )
			{
				JSONObject jProductList = jProductListArray.getJSONObject( i );
				String sProductId = jProductList.getString( NewItemMapJSONKey.productId );

				JSONArray jSetGroupArray = jProductList.getJSONArray( NewItemMapJSONKey.setGroupList );
				for ( int j = 0; j < jSetGroupArray.length(); j++ )
				{
					JSONObject jSetGroup = jSetGroupArray.getJSONObject( j );
					String sSetGroupId = jSetGroup.getString( NewItemMapJSONKey.setGroupId );
					JSONArray jSetArray = jSetGroup.getJSONArray( NewItemMapJSONKey.setList );
					// The group is stored before its sets are read, so a group with an empty
					// setList still appears.
					mHashMapSetItem_bySetGroup.put( sSetGroupId, new SetGroup( sProductId, sSetGroupId ) );

					for ( int k = 0; k < jSetArray.length(); k++ )
					{
						JSONObject jSetObj = jSetArray.getJSONObject( k );
						int iSetId = jSetObj.getInt( NewItemMapJSONKey.setId );
						JSONArray jItemArray = jSetObj.getJSONArray( NewItemMapJSONKey.itemList );
						mHashMapSetItem_bySetObject.put( iSetId, new SetObject( sProductId, sSetGroupId, iSetId ) );

						for ( int l = 0; l < jItemArray.length(); l++ )
						{
							int iItemId = jItemArray.getInt( l );
							// Items are a plain array of ints under itemList, not objects; for
							// example, itemList [5,7] under set 3 gives two entries, each pointing
							// back to set 3.
							mHashMapSetItem_byKey.put( iItemId, new SetItem( sProductId, sSetGroupId, iSetId, iItemId ) );
							iItemcount++;
						}
					}
				}
			}
			// The count includes items that overwrote an existing id, so it can exceed the table
			// size.
			Log.e( "", "imported Item : " + iItemcount );
			DebugTimer.logElapsed( " itemMap.json parsing " );
		}
		catch ( Exception e )
		{
			ThrowableExtension.printStackTrace( e );
		}
	}

	/**
	 * Adds one product's directory to the tables without clearing them, creating any table that is
	 * still null. The path is root/productTypeCode/categoryName/productSeq, and each subfolder
	 * inside it becomes an item.
	 */
	public synchronized void parseFileMap( Product product )
	{
		try
		{
			DebugTimer.startTimer();
			if ( mHashMapSetItem_bySetGroup == null )
			{
				mHashMapSetItem_bySetGroup = new HashMap<String, SetGroup>();
			}
			if ( mHashMapSetItem_bySetObject == null )
			{
				mHashMapSetItem_bySetObject = new HashMap<Integer, SetObject>();
			}
			if ( mHashMapSetItem_byKey == null )
			{
				mHashMapSetItem_byKey = new HashMap<Integer, SetItem>();
			}
			int iItemcount = 0;

			File targetSetRootDir = new File(SetPaths.getSetRootDir());

			if (!targetSetRootDir.exists()) {
				return;
			}

			// Default-brand products use the category id as the folder name; other products use
			// the name appendBrand builds from the type code and brand.
			String categoryName = null;
			if (SetPaths.isDefaultBrand(product.getBrandNmEn())) {
				categoryName = product.getCategory().getCategoryId();
			}else {
				categoryName = SetPaths.appendBrand(product.getProductType().getProductTypeCode(), product.getBrandNmEn());
			}
			String productSeq = String.valueOf(product.getProductSeq());

			File targetSetGroupDir = new File(targetSetRootDir + "/"
					+ product.getProductType().getProductTypeCode() + "/" + categoryName);
			File targetSetDir = new File(targetSetRootDir + "/"
					+ product.getProductType().getProductTypeCode() + "/" + categoryName
					+ "/" + productSeq);

			// If either folder is missing, nothing is added, so a group entry is never stored
			// without its set folder.
			if (!targetSetGroupDir.exists() || !targetSetDir.exists() ) {
				return;
			}

			if (targetSetGroupDir.isDirectory()) {
				// Entries from the file system store the product type code where the JSON path
				// stores the product id, and they carry the folder's last-modified time for
				// sorting.
				mHashMapSetItem_bySetGroup.put( targetSetGroupDir.getName(), new SetGroup( targetSetGroupDir.lastModified(),  product.getProductType().getProductTypeCode(), targetSetGroupDir.getName() ) );

				if (targetSetDir.isDirectory()) {
					// Set and item folder names must be numeric; a non-numeric name throws
					// NumberFormatException, which the catch below absorbs, keeping any entries
					// added before it.
					mHashMapSetItem_bySetObject.put( Integer.valueOf( targetSetDir.getName() ), new SetObject( targetSetDir.lastModified(), product.getProductType().getProductTypeCode(), targetSetGroupDir.getName(), Integer.valueOf( targetSetDir.getName() ) ) );

					File[] itemfiles = targetSetDir.listFiles();
					if (itemfiles == null) {
						return;
					}

					for ( File itemFolder : itemfiles )
					{
						// Plain files in the set folder are skipped; only subfolders count as
						// items.
						if ( itemFolder.isDirectory() )
						{
							mHashMapSetItem_byKey.put( Integer.valueOf( itemFolder.getName() ), new SetItem( itemFolder.lastModified(), product.getProductType().getProductTypeCode(), targetSetGroupDir.getName(), Integer.valueOf( targetSetDir.getName() ), Integer.valueOf( itemFolder.getName() ) ) );
							iItemcount++;
						}
					}
				}
			}
			Logger2.e( "", "imported Item : " + iItemcount );
			DebugTimer.logElapsed( " Directory parsing " );
		}
		catch ( Exception e )
		{
			ThrowableExtension.printStackTrace( e );
		}
	}

	// Walks <root>/<productType>/<setGroup>/<setId>/<itemId> directories
	@SuppressLint( "UseSparseArrays" )
	public void parseFileMap()
	{
		try
		{
			DebugTimer.startTimer();
			// Tables are replaced before the root is checked, so a missing root leaves them empty
			// rather than stale.
			mHashMapSetItem_bySetGroup = new HashMap<String, SetGroup>();
			mHashMapSetItem_bySetObject = new HashMap<Integer, SetObject>();
			mHashMapSetItem_byKey = new HashMap<Integer, SetItem>();

			File targetSetRootDir = new File(SetPaths.getSetRootDir());

			if (!targetSetRootDir.exists()) {
				return;
			}

			// listFiles returns null when a path cannot be listed; at any level this returns from
			// the whole walk, not just that branch, so later folders are never read.
			File[] files = targetSetRootDir.listFiles();
			if (files == null) {
				return;
			}
			int iItemcount = 0;

			for ( File file : files )
			{
				if ( file.isDirectory() )
				{
					File[] group = file.listFiles();
					if (group == null) {
						return;
					}

					for ( File groupFolder : group )
					{
						if ( groupFolder.isDirectory() )
						{
							// Top-level folder names are product type codes and the second level
							// holds set groups; a group name seen under two type codes keeps only
							// the last one.
							mHashMapSetItem_bySetGroup.put( groupFolder.getName(), new SetGroup( groupFolder.lastModified(), file.getName(), groupFolder.getName() ) );
							File[] gfile = groupFolder.listFiles();
							if (gfile == null) {
								return;
							}

							for ( File sfileFolder : gfile )
							{
								if ( sfileFolder.isDirectory() )
								{
									mHashMapSetItem_bySetObject.put( Integer.valueOf( sfileFolder.getName() ), new SetObject( sfileFolder.lastModified(), file.getName(), groupFolder.getName(), Integer.valueOf( sfileFolder.getName() ) ) );
									File[] ifiles = sfileFolder.listFiles();
									if (ifiles == null) {
										return;
									}

									for ( File ifileFolder : ifiles )
									{
										if ( ifileFolder.isDirectory() )
										{
											// Item entries carry all four ancestor values; for
											// example, root/A/G/12/40 gives item 40 in set 12,
											// group G, type A.
											mHashMapSetItem_byKey.put( Integer.valueOf( ifileFolder.getName() ), new SetItem( ifileFolder.lastModified(), file.getName(), groupFolder.getName(), Integer.valueOf( sfileFolder.getName() ), Integer.valueOf( ifileFolder.getName() ) ) );
											iItemcount++;
										}
									}
								}
							}
						}
					}
				}
			}
			Logger2.e( "", "imported Item : " + iItemcount );
			DebugTimer.logElapsed( " Directory parsing " );
		}
		catch ( Exception e )
		{
			ThrowableExtension.printStackTrace( e );
		}
	}

	/**
	 * Reads the whole itemMap.json asset as a string, or returns null when the asset is empty or
	 * cannot be opened or read.
	 */
	private String readJSONMapFile()
	{
		String sReturn = null;
		InputStream is = null;
		try
		{
			AssetManager am = mContext.getResources().getAssets();
			is = am.open( "itemMap.json" );

			// The buffer size comes from available() and is filled by a single read call, then
			// decoded with the platform default charset.
			int size = is.available();

			if ( size > 0 )
			{
				byte[] buffer = new byte[ size ];
				is.read( buffer );

				sReturn = new String( buffer );
			}

		}
		catch ( Exception e )
		{
			ThrowableExtension.printStackTrace( e );
		}
		finally
		{
			// Close failures are ignored so they cannot replace the result already read.
			try
			{
				if ( is != null )
				{
					is.close();
				}
			}
			catch ( Exception e )
			{}
		}

		return sReturn;
	}

	/**
	 * Returns all set groups newest first; a parse method must have run first, since the table is
	 * null until then.
	 */
	public Collection<SetGroup> getSortedSetGroupList(){
		ArrayList<SetGroup> output = new ArrayList<SetGroup>(this.mHashMapSetItem_bySetGroup.values());
		Collections.sort(output, new Comparator<SetGroup>() {
			@SuppressLint("NewApi")
			@Override
			public int compare(SetGroup lhs, SetGroup rhs) {
				// Operands are swapped to sort in descending order: lhs modified at 200 and rhs at
				// 100 gives lhsValue 100 < rhsValue 200, returning -1, so the newer lhs comes
				// first.
				long lhsValue = rhs.getLastModified(), rhsValue = lhs.getLastModified();
				return (lhsValue < rhsValue) ? -1 : (lhsValue == rhsValue) ? 0 : 1;
			}
		});
		return output;
	}



	/**
	 * Uses the same newest-first order as the set groups, over every set in the table with no
	 * filtering.
	 */
	public ArrayList<SetObject> getSortedSetList(){
		ArrayList<SetObject> output = new ArrayList<SetObject>(this.mHashMapSetItem_bySetObject.values());
		Collections.sort(output, new Comparator<SetObject>() {
			@SuppressLint("NewApi")
			@Override
			public int compare(SetObject lhs, SetObject rhs) {
				long lhsValue = rhs.getLastModified(), rhsValue = lhs.getLastModified();
				return (lhsValue < rhsValue) ? -1 : (lhsValue == rhsValue) ? 0 : 1;
			}
		});
		return output;
	}

	/**
	 * Filters and sorts, loading the download map itself when the user is logged in.
	 */
	public ArrayList<SetObject> getSortedSetList(String productTypeCode){
		return getSortedSetList(productTypeCode, null, true);
	}

	/**
	 * Keeps sets whose getSetGroupId equals productTypeCode, ignoring case; when logged in, it
	 * also drops sets whose id is a key in downloadedPacks. A null or empty code returns null
	 * rather than an empty list.
	 */
	public ArrayList<SetObject> getSortedSetList(String productTypeCode, HashMap<Integer, SetObject> downloadedPacks, boolean sort){

		if (TextUtils.isEmpty(productTypeCode)) {
			return null;
		}

		boolean isLogged = AccountDataStore.getInstance().isLoggedIn(mContext);

		ArrayList<SetObject> output = new ArrayList<SetObject>();

		// pre-load download map
		if (isLogged && downloadedPacks == null) {
			// The download map is loaded only for a logged-in user; when logged out,
			// downloadedPacks is never read, so null is allowed.
			downloadedPacks = BrushManager.loadDownloadSetMap();
		}

		for (SetObject setObject : this.mHashMapSetItem_bySetObject.values()) {

			// filter set group
			if (!productTypeCode.equalsIgnoreCase(setObject.getSetGroupId())) {
				continue;
			}

			// logged. filter downloaded pack
			if (isLogged && downloadedPacks.containsKey(setObject.getSetId())) {
				continue;
			}

			output.add(setObject);

		}

		// With sort set to false, the order follows HashMap iteration and is not defined.
		if (sort) {
			Collections.sort(output, new Comparator<SetObject>() {
				@SuppressLint("NewApi")
				@Override
				public int compare(SetObject lhs, SetObject rhs) {
					long lhsValue = rhs.getLastModified(), rhsValue = lhs.getLastModified();
					return (lhsValue < rhsValue) ? -1 : (lhsValue == rhsValue) ? 0 : 1;
				}
			});
		}


		// A new list is returned on each call, so callers may change it without touching the
		// table.
		return output;
	}

}
