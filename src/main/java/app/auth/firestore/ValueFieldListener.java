package app.auth.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.model.Document;

import java.util.ArrayList;
import java.util.Iterator;

import o0.g.d.t.a.h;
import o0.g.d.y.b0.i;
import o0.g.d.y.v;

import org.jetbrains.annotations.NotNull;

import r0.n.b.g;

/**
 * Hands the "values" field of the first returned document to the callback, or null when there is
 * nothing to hand over.
 */
public final class ValueFieldListener<TResult> implements OnCompleteListener<v> {
    public final CollectionQueryAction callback;

    @Override
    public final void onComplete(@NotNull Task<v> task) {
        ArrayList documents;
        if (task == null) {
            g.h("task");
            throw null;
        }
        // A failed query reports null, the same as an empty result.
        if (!task.isSuccessful()) {
            callback.onResult.invoke(null);
            return;
        }
        v result = task.getResult();
        if (result != null) {
            int size = result.g.b.size();
            ArrayList arrayList = new ArrayList(size);
            Iterator<Document> it = result.g.b.iterator();
            while (true) {
                h<Document> documentIterator = (h) it;
                if (!documentIterator.hasNext()) {
                    break;
                }
                arrayList.add(result.a(documentIterator.next()));
            }
            documents = arrayList;
        } else {
            documents = null;
        }
        // Only the first document is read; any others are ignored.
        if (documents == null || documents.size() < 1) {
            callback.onResult.invoke(null);
            return;
        }
        DocumentSnapshot documentSnapshot2 = (DocumentSnapshot) documents.get(0);
        if (documentSnapshot2 == null) {
            throw null;
        }
        o0.g.d.y.g fieldPath = o0.g.d.y.g.a("values");
        // DEFAULT yields null for server timestamps not yet resolved.
        DocumentSnapshot.ServerTimestampBehavior serverTimestampBehavior = DocumentSnapshot.ServerTimestampBehavior.DEFAULT;
        o0.g.b.c.a.w(fieldPath, "Provided field path must not be null.");
        o0.g.b.c.a.w(serverTimestampBehavior, "Provided serverTimestampBehavior value must not be null.");
        i fieldKey = fieldPath.b;
        o0.g.d.y.e snapshotOptions = new o0.g.d.y.e(serverTimestampBehavior, documentSnapshot2.a.g.d, null);
        Object obj = null;
        // A document without data, or without the field, gives null.
        o0.g.d.y.b0.p.e value = documentSnapshot2.c != null ? documentSnapshot2.c.c(fieldKey) : null;
        if (value != null) {
            obj = documentSnapshot2.a(value, snapshotOptions);
        }
        // Only a String value is passed on; any other type leaves the callback uncalled.
        if (obj == null) {
            callback.onResult.invoke(null);
        } else if (obj instanceof String) {
            callback.onResult.invoke(obj);
        }
    }

    public ValueFieldListener(CollectionQueryAction collectionQueryAction) {
        this.callback = collectionQueryAction;
    }
}
