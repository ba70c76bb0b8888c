/*
 * Replacement for the more-apps library, which no registry serves: not the real library, written
 * from what this app calls. It fetches a feed of other apps, saves the pictures it names into the
 * app's files directory and hands out the feed's fields as lists in feed order.
 *
 * The feed is XML, one <app> element an app:
 *   <apps>
 *     <app name="..." icon="icon.png" banner="banner.png" link="https://..." campaign="..."
 *          description="..." button="Install" buttoncolor="#43A047" textcolor="#FFFFFF" />
 *   </apps>
 * Picture names are file names, fetched from the feed's own folder and saved under the same name.
 */
package com.moreappslibrary;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MoreappsData {
    private static final String TAG = "MoreappsData";

    private final File filesDir;
    private final ArrayList<String> appName = new ArrayList<>();
    private final ArrayList<String> icon = new ArrayList<>();
    private final ArrayList<String> bigBanner1 = new ArrayList<>();
    private final ArrayList<String> appLink = new ArrayList<>();
    private final ArrayList<String> campaignName = new ArrayList<>();
    private final ArrayList<String> shortDescription = new ArrayList<>();
    private final ArrayList<String> buttonText = new ArrayList<>();
    private final ArrayList<String> installButtonColor = new ArrayList<>();
    private final ArrayList<String> installTextColor = new ArrayList<>();

    private String feedUrl;
    private String type;
    private boolean withIcons;
    private boolean withBigBanners;
    private volatile boolean ready;
    private volatile boolean closed;
    private Thread worker;

    public MoreappsData(Context context) {
        filesDir = context.getApplicationContext().getFilesDir();
    }

    /**
     * Fetches and parses the feed at url on a thread of its own and saves its pictures; only then
     * does getVAlBool answer true. type names this feed for DownloadImageAgain. A 1 in icons or
     * bigBanners saves the icons or the big banners; the feed carries no other pictures, so the
     * other two flags ask for nothing.
     */
    public void getXMLString(Context context, String url, String type, int icons, int otherPictures1, int bigBanners, int otherPictures2) {
        this.feedUrl = url;
        this.type = type;
        this.withIcons = icons == 1;
        this.withBigBanners = bigBanners == 1;
        start(() -> {
            try {
                parse(fetch(new URL(url)));
                savePictures(false);
                ready = !closed;
            } catch (Exception e) {
                Log.e(TAG, "feed " + url + ": " + e);
            }
        });
    }

    public boolean getVAlBool() {
        return ready;
    }

    /** Fetches again the pictures of this feed that are missing from the files directory. */
    public void DownloadImageAgain(String type) {
        if (!ready || !type.equals(this.type) || (worker != null && worker.isAlive())) return;
        start(() -> savePictures(true));
    }

    public void CloseParserMA() {
        closed = true;
        if (worker != null) worker.interrupt();
    }

    public ArrayList<String> getAppName() {
        return appName;
    }

    public ArrayList<String> getIcon() {
        return icon;
    }

    public ArrayList<String> getBigBanner1() {
        return bigBanner1;
    }

    public ArrayList<String> getAppLink() {
        return appLink;
    }

    public ArrayList<String> getCampaignName() {
        return campaignName;
    }

    public ArrayList<String> getShortDescription() {
        return shortDescription;
    }

    public ArrayList<String> getButtonText() {
        return buttonText;
    }

    public ArrayList<String> getInstallButtonColor() {
        return installButtonColor;
    }

    public ArrayList<String> getInstallTextColor() {
        return installTextColor;
    }

    private void start(Runnable work) {
        worker = new Thread(work, TAG);
        worker.start();
    }

    private void parse(byte[] feed) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(feed), "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || !parser.getName().equals("app")) continue;
            appName.add(parser.getAttributeValue(null, "name"));
            icon.add(parser.getAttributeValue(null, "icon"));
            bigBanner1.add(parser.getAttributeValue(null, "banner"));
            appLink.add(parser.getAttributeValue(null, "link"));
            campaignName.add(parser.getAttributeValue(null, "campaign"));
            shortDescription.add(parser.getAttributeValue(null, "description"));
            buttonText.add(parser.getAttributeValue(null, "button"));
            installButtonColor.add(parser.getAttributeValue(null, "buttoncolor"));
            installTextColor.add(parser.getAttributeValue(null, "textcolor"));
        }
    }

    private void savePictures(boolean onlyMissing) {
        for (int i = 0; i < appName.size() && !closed; i++) {
            if (withIcons) savePicture(icon.get(i), onlyMissing);
            if (withBigBanners) savePicture(bigBanner1.get(i), onlyMissing);
        }
    }

    /** Written to a temporary file first, so that a picture is on disk whole or not at all. */
    private void savePicture(String name, boolean onlyMissing) {
        File file = new File(filesDir, name);
        if (onlyMissing && file.exists()) return;
        File part = new File(filesDir, name + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            out.write(fetch(new URL(new URL(feedUrl), name)));
        } catch (IOException e) {
            Log.e(TAG, "picture " + name + ": " + e);
            part.delete();
            return;
        }
        part.renameTo(file);
    }

    private static byte[] fetch(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
