package com.valneria.igo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /** The update is installed only when the download's MD5 matches the published one. */
    @Test
    public void md5OfTheResumedDownload() throws Exception {
        File apk = FileUtils.getOrCreateApkFile(7);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("a".getBytes("UTF-8"));
        }
        // a resumed download appends the rest
        FileUtils.appendStreamToFile(apk, ResponseBody.create(MediaType.parse("application/octet-stream"), "bc"));

        assertEquals(FileUtils.getApkFile(7), apk);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.getFileMd5(apk));
        assertNull(FileUtils.getFileMd5(new File(apk.getParentFile(), "missing.apk")));
    }
}
