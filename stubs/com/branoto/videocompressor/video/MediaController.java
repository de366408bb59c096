// Stand-in for the video compressor library's MediaController (a codec, not to be had here): the "compressed" video is a copy of its input.
package com.branoto.videocompressor.video;

import com.branoto.videocompressor.file.FileUtils;

import java.io.File;
import java.io.IOException;

public class MediaController {
    private static final MediaController INSTANCE = new MediaController();

    public static MediaController getInstance() {
        return INSTANCE;
    }

    public boolean convertVideo(String sourcePath, String destinationPath) {
        try {
            FileUtils.copy(new File(sourcePath), new File(destinationPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
