package com.ralvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioCodecTest {

    /** Writes the frame, a header and a zeroed payload, the given number of times. */
    private static String frames(TestHost host, String name, int[] header, int length, int count) throws Exception {
        byte[] data = new byte[length * count];
        for (int at = 0; at < data.length; at += length) {
            for (int i = 0; i < header.length; i++) {
                data[at + i] = (byte) header[i];
            }
        }
        File file = new File(host.app.getFilesDir(), name);
        Files.write(file.toPath(), data);
        return file.getPath();
    }

    @Test
    public void getAudioCodecNamesMp3AndAacAndRejectsAMissingFile() throws Exception {
        TestHost host = TestHost.start();
        // MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, no padding: 417-byte frames
        String mp3 = frames(host, "a.mp3", new int[]{0xFF, 0xFB, 0x90, 0x64}, 417, 8);
        // ADTS AAC LC, 44.1 kHz, stereo: 7-byte header, 16-byte frames
        String aac = frames(host, "a.aac", new int[]{0xFF, 0xF1, 0x50, 0x80, 0x02, 0x1F, 0xFC}, 16, 8);

        assertEquals("mp3", host.call(p -> host.module.getAudioCodec(mp3, p)));
        assertEquals("aac", host.call(p -> host.module.getAudioCodec(aac, p)));
        Object missing = host.call(p -> host.module.getAudioCodec(new File(mp3 + ".gone").getPath(), p));
        assertTrue(missing instanceof IllegalArgumentException);
    }
}
