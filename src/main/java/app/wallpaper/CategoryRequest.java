/*
 * Builds a Volley string request that asks the server for a random image name in one category,
 * sending that category as the form parameter cat.
 */
package app.wallpaper;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class CategoryRequest extends StringRequest
{
    public final String category;
    public final int type;

    public CategoryRequest(int type, String category, Response.ErrorListener errorlistener, Response.Listener<String> listener)
    {
        // Method code 1 is Volley's POST, which is why getParams is called to build the request
        // body.
        super(1, "https://wallpapers.example/scripts/v2/get_random_image_name.php", listener, errorlistener);
        this.category = category;
        this.type = type;
    }

    // Request parameters: the category, with editor's choice, exclusive and top pick reduced to their keys.
    @Override
    public final Map getParams()
    {
        switch (type)
        {
            case 0:
                Map params = new HashMap();
                String category = this.category;
                // Matching is by substring and in this order, so editorschoice.jpg is sent as
                // editor, and a value containing both editor and exclusive is sent as editor; any
                // other value, such as nature.jpg, is sent unchanged.
                if (category.contains("editor"))
                {
                    params.put("cat", "editor");
                }
                else if (category.contains("exclusive"))
                {
                    params.put("cat", "exclusive");
                }
                else if (category.contains("toppick"))
                {
                    params.put("cat", "toppick");
                }
                else
                {
                    params.put("cat", category);
                }
                return params;
        }
        Map params = new HashMap();
        String category = this.category;
        if (category.contains("editor"))
        {
            params.put("cat", "editor");
        }
        else if (category.contains("exclusive"))
        {
            params.put("cat", "exclusive");
        }
        else if (category.contains("toppick"))
        {
            params.put("cat", "toppick");
        }
        else
        {
            params.put("cat", category);
        }
        return params;
    }
}
