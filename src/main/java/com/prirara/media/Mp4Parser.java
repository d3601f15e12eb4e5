/*
 * Concatenates several MP4 files into one new file in an output directory by joining their audio
 * tracks and their video tracks in input order. It returns the new file's absolute path, or null
 * when nothing can be built or any step throws.
 */
package com.prirara.media;

import com.googlecode.mp4parser.BasicContainer;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Mp4Parser {

    public static String mergeVideos(String[] list, String output) {
        File fy = new File(output);
        // The directory is created even when the method then returns early.
        fy.mkdirs();
        if (list == null || list.length == 0) {
            return null;
        }
        if (list.length == 1) {
            // A single input is returned as is, without checking it exists or copying it.
            return list[0];
        }
        try {
            Movie[] getMovie = new Movie[list.length];
            int j =0;
            for (String aList : list) {
                File file = new File(aList);
                // Missing files are skipped, leaving null slots at the end of getMovie that the
                // next loop ignores.
                if (file.exists()) {
                    getMovie[j] = MovieCreator.build(file.getAbsolutePath());
                    j++;
                }
            }
            List<Track> videoTracks = new LinkedList<Track>();
            List<Track> audioTracks = new LinkedList<Track>();
            for (Movie m : getMovie) {
                if (m != null) {
                    for (Track t : m.getTracks()) {
                        // Only tracks whose handler is "soun" or "vide" are kept; any other track
                        // type is dropped.
                        if (t.getHandler().equals("soun")) {
                            audioTracks.add(t);
                        }
                        if (t.getHandler().equals("vide")) {
                            videoTracks.add(t);
                        }
                    }
                }
            }
            Movie result = new Movie();
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (result.getTracks() == null || result.getTracks().isEmpty()) {
                return null;
            } else {
                BasicContainer mp4file = (BasicContainer) new DefaultMp4Builder().build(result);
                long time = new Date().getTime();
                // Named by the current time in milliseconds, so two merges in the same millisecond
                // pick the same name.
                String filename = time + ".mp4";
                File file = new File(fy, filename);
                FileOutputStream fos = new FileOutputStream(file);
                FileChannel fc = fos.getChannel();
                fc.position(0);
                mp4file.writeContainer(fc);
                fc.close();
                fos.close();
                return file.getAbsolutePath();
            }
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
