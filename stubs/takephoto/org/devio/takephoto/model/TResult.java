// Stand-in for the TakePhoto library: only the members this app calls. The pictures of one pick.
package org.devio.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private ArrayList<TImage> images;

    public static TResult of(ArrayList<TImage> images) {
        TResult result = new TResult();
        result.images = images;
        return result;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
