// Stands in for wseemann's FFmpegMediaMetadataRetriever, whose package holds only Android native
// code that can't load here. It reads the file's audio header through jaudiotagger (raw ADTS AAC
// streams, which jaudiotagger doesn't read, by their frame header) and names the audio codec as
// ffmpeg does.
package wseemann.media;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

public class FFmpegMediaMetadataRetriever {
    private String audioCodec;

    /** Fails with IllegalArgumentException when the file can't be read as audio. */
    public void setDataSource(String path) throws IllegalArgumentException {
        try {
            audioCodec = codecName(AudioFileIO.read(new File(path)).getAudioHeader());
        } catch (Exception e) {
            if (!isAdts(path)) {
                throw new IllegalArgumentException("setDataSource failed: " + path, e);
            }
            audioCodec = "aac";
        }
    }

    public String extractMetadata(String key) {
        return "audio_codec".equals(key) ? audioCodec : null;
    }

    public void release() {
        audioCodec = null;
    }

    /** ffmpeg's short codec name for jaudiotagger's encoding type. */
    private static String codecName(AudioHeader header) {
        String encoding = header.getEncodingType().toLowerCase(Locale.ROOT);
        int bits = header.getBitsPerSample();
        if (encoding.contains("layer 3")) {
            return "mp3";
        } else if (encoding.contains("layer 2")) {
            return "mp2";
        } else if (encoding.contains("layer 1")) {
            return "mp1";
        } else if (encoding.contains("alac")) {
            return "alac";
        } else if (encoding.contains("aac")) {
            return "aac";
        } else if (encoding.contains("flac")) {
            return "flac";
        } else if (encoding.contains("vorbis")) {
            return "vorbis";
        } else if (encoding.contains("opus")) {
            return "opus";
        } else if (encoding.startsWith("wav pcm")) {
            return bits == 8 ? "pcm_u8" : "pcm_s" + bits + "le";
        } else if (encoding.equals("not compressed")) { // AIFF
            return "pcm_s" + bits + "be";
        }
        return encoding.split(" ")[0];
    }

    /** An ADTS stream starts with a 12-bit sync word followed by layer bits 00. */
    private static boolean isAdts(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return in.read() == 0xFF && (in.read() & 0xF6) == 0xF0;
        } catch (Exception e) {
            return false;
        }
    }
}
