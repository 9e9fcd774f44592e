// Stand-in for the platform: a multi-select base-data field's control.
package kd.bos.form.field;

import kd.bos.form.IFormView;

public class MulBasedataEdit extends BasedataEdit {

    public MulBasedataEdit(String key, IFormView view) {
        super(key, view);
    }
}
