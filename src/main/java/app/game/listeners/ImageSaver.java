/*
 * Uploads the whole drawing each time the player lifts a finger from the canvas. onTouchUp takes
 * the bitmap from the paint view, compresses it to PNG, Base64-encodes the bytes and writes the
 * text to the "drawnImage" field through the repository, keyed by GameState.groupId. Touch-down
 * and move do nothing, so nothing is uploaded in the middle of a stroke.
 */
package app.game.listeners;

import android.graphics.Bitmap;
import android.util.Base64;

import com.talralio.scribblergame.activity.GameActivity;

import app.data.firestore.FirestoreRepository;
import drawing.CanvasActions;
import app.game.state.GameState;
import viewmodels.GameGroupViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;

/**
 * Encodes the current drawing as a Base64 PNG and stores it as "drawnImage"
 * through the game group's repository.
 */
public final class ImageSaver implements CanvasActions {
    public final GameActivity activity;

    public ImageSaver(GameActivity gameActivity) {
        activity = gameActivity;
    }

    @Override
    public void onTouchUp() {
        GameGroupViewModel gameGroupViewModel = activity.gameGroupViewModel;
        // The activity must have its view model set before the first stroke ends, or this throws.
        if (gameGroupViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameGroupViewModel");
            throw null;
        }
        Bitmap bitmap = GameActivity.getPaintView(activity).getBitmap();
        if (bitmap == null) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            throw null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // The DEFAULT flag wraps the encoded text with line breaks, and the stored string keeps
        // them.
        String drawnImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        if (drawnImage == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (drawnImage != null) {
            FirestoreRepository firestoreRepository = gameGroupViewModel.repository;
            // If the view model has no repository, this stroke's image is dropped without any
            // error.
            if (firestoreRepository != null) {
                // The full bitmap is sent after every stroke, not only the newly drawn part.
                firestoreRepository.setDocument(GameState.groupId, "drawnImage", drawnImage);
            }
        } else {
            Intrinsics.checkNotNullParameter(drawnImage, "drawnImage");
            throw null;
        }

    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onTouchMove() {
    }
}
