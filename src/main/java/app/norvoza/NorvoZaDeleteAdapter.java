package app.norvoza;

import h1.a0_2;
import h1.i;

/**
 * Its one placeholder is bound to the row id before each delete.
 */
public final class NorvoZaDeleteAdapter extends i<NorvoZa> {
    public NorvoZaDeleteAdapter(final a0_2 database) {
        super(database);
    }

    @Override
    public String b() {
        return "DELETE FROM `NorvoZa` WHERE `id` = ?";
    }
}
