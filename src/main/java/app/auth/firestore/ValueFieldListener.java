/*
 * Handles a finished Firestore query by reading the values field of its first document and passing
 * it to the onResult callback of the CollectionQueryAction. A failed query, an empty result, or a
 * missing or null field all give null; a List is passed on as it is.
 */
package app.auth.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.google.firebase.firestore.QuerySnapshot;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ValueFieldListener implements OnCompleteListener<QuerySnapshot> {
    public final CollectionQueryAction callback;

    @Override
    public final void onComplete(@NotNull Task<QuerySnapshot> task) {
        ArrayList documents;
        // A null task ends in an exception before the callback is reached.
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (!task.isSuccessful()) {
            callback.onResult.invoke(null);
            return;
        }
        // A successful task can still carry a null result; that case falls through to the null
        // callback below.
        QuerySnapshot result = task.getResult();
        if (result != null) {
            int size = result.size();
            // Copies every document into a list, though only the first one is read below.
            ArrayList arrayList = new ArrayList(size);
            Iterator<DocumentSnapshot> it = result.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                arrayList.add(it.next());
            }
            documents = arrayList;
        } else {
            documents = null;
        }
        if (documents == null || documents.size() < 1) {
            callback.onResult.invoke(null);
            return;
        }
        DocumentSnapshot documentSnapshot2 = (DocumentSnapshot) documents.get(0);
        if (documentSnapshot2 == null) {
            throw null;
        }
        // A single-segment path names the top-level field values; DEFAULT behaviour returns null
        // for server timestamps not yet written.
        FieldPath fieldPath = FieldPath.of("values");
        DocumentSnapshot.ServerTimestampBehavior serverTimestampBehavior = DocumentSnapshot.ServerTimestampBehavior.DEFAULT;
        Objects.requireNonNull(fieldPath, "Provided field path must not be null.");
        Objects.requireNonNull(serverTimestampBehavior, "Provided serverTimestampBehavior value must not be null.");
        Object obj = null;
        Object value = documentSnapshot2.get(fieldPath, serverTimestampBehavior);
        if (value != null) {
            obj = value;
        }
        // Only a List value is passed on; any other type leaves the callback uncalled.
        if (obj == null) {
            callback.onResult.invoke(null);
        } else if (obj instanceof List) {
            callback.onResult.invoke((List) obj);
        }
    }

    public ValueFieldListener(CollectionQueryAction collectionQueryAction) {
        this.callback = collectionQueryAction;
    }
}
