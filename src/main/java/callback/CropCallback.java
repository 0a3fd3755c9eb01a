package callback;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Told by CropImageView the Uris of the cut tiles, in reading order, or the error that stopped the
 * cut.
 */
public interface CropCallback {
    void onSuccess(ArrayList<Uri> result);

    void onError(Throwable e);
}
