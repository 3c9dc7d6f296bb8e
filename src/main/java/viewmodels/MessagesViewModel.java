package viewmodels;

import com.talralio.scribblergame.model.Message;

import f.o.p;
import f.o.x;

import app.data.firestore.ConnectionErrorNotifier;
import app.data.firestore.DataAddedNotifier;
import app.data.firestore.FirestoreRepository;
import app.game.state.GameState;

import g.d.b.a.j.z;
import g.d.d.l.o0.v;
import i.o.c.i_2;

import java.util.List;

public final class MessagesViewModel extends x {
    public final p<Message> newMessage = new p<>();
    public final p<List<Message>> messages = new p<>();
    public FirestoreRepository repository = new FirestoreRepository("gamegroups");

    /**
     * Adds the message under gamegroups/{GameState.playerName}/messages, a field JoinGroupListener
     * fills with the group id.
     */
    public final void sendMessage(Message message) {
        FirestoreRepository firestoreRepository = this.repository;
        if (firestoreRepository != null) {
            GameState gameState = GameState.INSTANCE;
            String documentId = GameState.playerName;
            // A null playerName throws. A null repository returns without sending.
            if (documentId != null) {
                // The document id comes from v.a(), so each send creates a new document instead of
                // replacing one.
                g.d.b.a.j.f_2<Void> addTask = firestoreRepository.collectionReference.f(documentId).c("messages").f(v.a()).e(message);
                DataAddedNotifier dataAddedNotifier = DataAddedNotifier.INSTANCE;
                z task = (z) addTask;
                task.b(g.d.b.a.j.h_2.a, dataAddedNotifier);
                task.a(g.d.b.a.j.h_2.a, ConnectionErrorNotifier.INSTANCE);
                return;
            }
            i_2.f("documentIdFirst");
            throw null;
        }
    }
}
