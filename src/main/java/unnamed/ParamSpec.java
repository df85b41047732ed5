/*
 * Parameter spec parsed from a JSON object into a name, an optional value, a list of path elements
 * and a path type that defaults to absolute.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParamSpec {
    public ParamSpec(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when name is missing, so construction fails instead of
        // leaving it null.
        name = jsonObject.getString("name");
        value = jsonObject.optString("value");
        List<PathElement> pathElements = new ArrayList<PathElement>();
        JSONArray pathArray = jsonObject.optJSONArray("path");
        // A missing path array leaves paths as an empty list, never null.
        if (pathArray != null) {
            for (int i = 0; i < pathArray.length(); i++) {
                pathElements.add(new PathElement(pathArray.getJSONObject(i)));
            }
        }
        paths = pathElements;
        pathType = jsonObject.optString("path_type", "absolute");
    }

    public final String name;
    public final String value;
    public final List<PathElement> paths;
    public final String pathType;

}
