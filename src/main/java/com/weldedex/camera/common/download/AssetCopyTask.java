/*
 * Copies bundled asset files into set group folders on the device, driven by an XML index read
 * from the assets. run and execute both lead to copyAssetsFromXml with the request's category id.
 * That method parses <category>.xml into item nodes, creates each item's target folder and hands
 * each listed file to copyAsset. copyAsset streams one asset into place and leaves any existing
 * file untouched. Every failure is swallowed, so a run copies what it can and reports nothing.
 */
package com.weldedex.camera.common.download;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCopyTask
        extends BaseTask
        implements Runnable {
    public AssetCopyTask(DownloadRequest2 downloadRequest2) {
        super(downloadRequest2);
    }

    @Override
    public final void run() {
        this.execute();
    }

    @Override
    public final void execute() {
        try {
            // The category id serves both as the XML asset name and as the category passed to
            // SetPaths.getSetGroupDir.
            this.copyAssetsFromXml(this.request.getCategoryId());
        }
        catch (Exception e) {
        }
    }

    private static void copyAsset(File outFile, String inFile) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        // Files already present are never overwritten, so repeated runs only fill in missing
        // files.
        if (!outFile.exists()) {
            try {
                inputStream = CyameraApp.getInstance().getAssets().open(inFile);
                outputStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            }
            catch (Exception e) {
                // a file that cannot be copied is skipped
            }
            finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException e) {}
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (IOException e) {}
                }
            }
        }
    }

    private void copyAssetsFromXml(String packageId) {
        XmlNode root = null;
        // Only <item> start tags become child nodes; the text of every other element is stored as
        // a key on the nearest item or on the root node.
        String[] tags = new String[]{"item"};
        XmlParser xmlParser = new XmlParser(tags);
        InputStream inputStream = null;
        try {
            inputStream = CyameraApp.getInstance().getAssets().open(packageId + ".xml");
            root = xmlParser.parse(inputStream);
        }
        catch (Exception e) {
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {}
            }
        }
        // The root must hold at least one value of its own as well as item children; otherwise
        // nothing is copied.
        if (root != null && root.size() > 0 && root.children != null && root.children.size() > 0) {
            for (XmlNode item : root.children) {
                int count;
                String key = item.get("key");
                try {
                    // A missing or non-numeric num makes parseInt throw NumberFormatException,
                    // which gives 0, and the next check then skips the item.
                    count = Integer.parseInt(item.get("num"));
                }
                catch (NumberFormatException e) {
                    count = 0;
                }
                if (count <= 0) continue;
                String targetDir = SetPaths.getSetGroupDir(this.request.getCategoryId(), key);
                File file = new File(targetDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Example: packageId "p", key "k" and num 2 copy assets p/k/<file0> and
                // p/k/<file1> into the folder for group k, keeping each file name.
                String assetDir = packageId + "/" + key;
                for (int i = 0; i < count; ++i) {
                    String assetName = item.get("file" + i);
                    AssetCopyTask.copyAsset(new File(targetDir, assetName), assetDir + "/" + assetName);
                }
            }
        }
    }
}
