/*
 * Names a set-group folder by product id and set-group id, with a last-modified stamp, and builds
 * its path under SetPaths.getSetRootDir(), either relative or absolute, creating the folder in the
 * absolute case. isEmpty reuses that folder and looks for entries named like integers. SetObject
 * and SetItem add deeper levels to the same path.
 */
package com.weldedex.zalremex.data.migration;

import android.content.Context;

import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.zalremex.sns.itemshop.data.Product;

import java.io.File;

/**
 * SetGroup은 productId, setGroupId, lastModified로 이루어짐
 *
 * 하나의 ProductId와 SetGroupId로 복수의 setId를 관리하도록 할 수 있음.
 * 경로는 { ProductId }/{ SetGroupId }/ 로 구성됨
 */

public class SetGroup {
    /**
     * Stays 0 unless the three-argument constructor or the setter supplies it.
     */
    private long lastModified;

    private String productId = "";
    private String setGroupId = "";

    public SetGroup(Product product) {
        // The product's type code becomes the product id and its category id the group id;
        // lastModified stays 0.
        this.productId   = product.getProductType().getProductTypeCode();
        this.setGroupId  = product.getCategory().getCategoryId();
    }
    
    public SetGroup(String productId, String setGroupId) {
        this.productId   = productId;
        this.setGroupId  = setGroupId;
    }
    
    public SetGroup(long lastModified, String productId, String setGroupId) {
        this(productId, setGroupId);
        this.lastModified = lastModified;
    }
    
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSetGroupId() {
        return setGroupId;
    }

    public void setSetGroupId(String setGroupId) {
        this.setGroupId = setGroupId;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Context is not read. With root /r, product A and group 7 this creates /r/A/7 if absent and
     * returns its absolute path.
     */
    public String getSetGroupPath(Context context)
    {
        File setGroupFolder = new File(SetPaths.getSetRootDir() + "/" + getProductId() + "/" + getSetGroupId() );
        if ( setGroupFolder.exists() == false ) {
            setGroupFolder.mkdirs();
        }

        return setGroupFolder.getAbsolutePath();
    }
    
    public String getSetGroupPath()
    {
        return getProductId() + "/" + getSetGroupId();
    }

    /**
     * SetGroup 폴더에 숫자 이름의 하위 폴더가 없으면 비어 있는 것으로 판단함
     */
    public boolean isEmpty(Context context) {
        boolean result = false;
        
        // getSetGroupPath creates the folder first, so a missing folder is made here rather than
        // reported.
        File file = new File(getSetGroupPath(context));
        if ( file.isDirectory() == false ) {
            result = true;
        } else {
            // list() returns null on an I/O error, and that counts as empty too.
            String[] files = file.list();
            if ( files == null || files.length <= 0 ) {
                result = true;
            } else {
                for ( int i = 0; i < files.length; i++ ) {
                    // The first entry that parses as an int, such as 12 or -3, ends the scan with
                    // false; names like tmp or 1a are skipped.
                    try {
                        // check parsed integer 
                        Integer.parseInt(files[i]);
                        
                        return result;
                    } 
                    catch(NumberFormatException e) {
                    }
                }
                result = true;
            }
        }
        
        return result;
    }
}
