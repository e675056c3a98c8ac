/*
 * Builds image cache keys of the form uri_WIDTHxHEIGHT and supplies a comparator that ignores the
 * size suffix. Example: "photo.png" at 100x200 gives "photo.png_100x200".
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Comparator;

public final class CacheKeys {

    public static String buildKey(String imageUri, ImageSize targetSize) {
        return new StringBuilder(imageUri).append("_").append(targetSize.getWidth()).append("x").append(targetSize.getHeight()).toString();
    }

    public static Comparator<String> keyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                // Cuts at the last underscore, so keys for one URI at different sizes compare as
                // equal; a key without an underscore throws StringIndexOutOfBoundsException.
                String imageKey1 = key1.substring(0, key1.lastIndexOf("_"));
                String imageKey2 = key2.substring(0, key2.lastIndexOf("_"));
                return imageKey1.compareTo(imageKey2);
            }
        };
    }
}
