package app.ids.data;

import app.ids.entity.PropItem;

/**
 * The selected prop.
 */
public class PropController {

    public PropItem current;
}
