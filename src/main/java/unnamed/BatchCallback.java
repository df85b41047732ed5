/*
 * Graph request callback that calls onSuccess on every stored Callback, in list order, only when
 * the response has no error and its JSON reports success as true.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class BatchCallback implements GraphRequest.Callback {
    final ArrayList callbacks;
    BatchCallback(ArrayList list) {
        callbacks = list;
    }
 	@Override
 	public void onCompleted(GraphResponse response) {
 		 JSONObject obj;
 		try {
 			obj = response.getJSONObject();
 			// A missing "success" key throws JSONException, which is swallowed below, so no
 			// callbacks run.
 			if (response.getError() != null || !obj.getBoolean("success")) {
                return;
            } else {
                int i = 0;
                while(callbacks.size() > i) {
                	((Callback) callbacks.get(i)).onSuccess();
                    i++;
                }
            }
 		} catch (JSONException e) {
 			// ignored
 		}
    }
}
