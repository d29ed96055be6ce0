package app.wallpaper;

import java.util.HashMap;
import java.util.Map;

import w5.k_2;
import w5.l_2;

import x5.g_2;

/**
 * Request whose parameters carry the category to fetch a random image name for.
 */
public final class CategoryRequest extends g_2
{
    public final String category;
    public final int type;

    public CategoryRequest(int type, String category, k_2 errorlistener, l_2 listener)
    {
        super(1, "https://wallpapers.example/scripts/v2/get_random_image_name.php", errorlistener, listener);
        this.category = category;
        this.type = type;
    }

    // Request parameters: the category, with editor's choice, exclusive and top pick reduced to their keys.
    @Override
    public final Map m()
    {
        // Both branches build the same map, so type does not change the parameters.
        switch (type)
        {
            case 0:
                Map params = new HashMap();
                String category = this.category;
                // The first matching key wins. For example, "editorschoice.jpg" sends cat=editor,
                // while "nature.jpg" is sent unchanged, extension included.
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
