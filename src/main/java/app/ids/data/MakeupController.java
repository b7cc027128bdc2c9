package app.ids.data;

import app.ids.entity.MakeupItem;

/**
 * The selected makeup; its intensity is the item's own.
 */
public class MakeupController {

    public MakeupItem current;
}
