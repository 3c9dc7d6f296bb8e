package viewmodels;

import app.data.firestore.QueryCallback;

import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Posts snapshot.exists() to groupExists. Errors are ignored, so nothing is posted on failure.
 */
public final class GroupExistsListener implements QueryCallback {
    public final GameGroupViewModel viewModel;

    public GroupExistsListener(GameGroupViewModel gameGroupViewModel) {
        this.viewModel = gameGroupViewModel;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onResult(DocumentSnapshot snapshot) {
        this.viewModel.groupExists.setValue(snapshot.exists());
    }
}
