package callback;

/**
 * Told by CropImageView whether an image load ended with the image shown or with an error.
 */
public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
