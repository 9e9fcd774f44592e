// Stand-in for the platform: a form's view, built from its metadata file; it records what plug-ins make it do.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageTypes;
import kd.bos.form.PageCache;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.list.ListColumn;
import kd.bos.stub.FormRuntime;

public class FormView implements IFormView {

    private final String formId;
    private final String entity;
    private final FormShowParameter parameter;
    private final IFormView parent;
    private final Map<String, String> controlKinds;
    private final Map<String, String> fieldTypes;
    private final DataModel model;
    private final List<IFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final Map<String, List<ClickListener>> clickListeners = new LinkedHashMap<>();
    private final PageCache pageCache = new PageCache();
    private Object returnData;
    private boolean closed;

    public FormView(String formId, String entity, FormShowParameter parameter, IFormView parent, Map<String, String> controlKinds,
            Map<String, String> fieldTypes, DynamicObject dataEntity) {
        this.formId = formId;
        this.entity = entity;
        this.parameter = parameter;
        this.parent = parent;
        this.controlKinds = controlKinds;
        this.fieldTypes = fieldTypes;
        this.model = new DataModel(this, dataEntity);
    }

    /** Stand-in: the form id its lines are prefixed with. */
    public String getFormId() {
        return formId;
    }

    /** Stand-in: the entity of its data (or list rows), or null. */
    public String getEntity() {
        return entity;
    }

    /** Stand-in: the type of a field in the metadata (text, basedata:ENTITY, ...), or null. */
    public String getFieldType(String key) {
        return fieldTypes.get(key);
    }

    /** Stand-in: the plug-ins, in metadata order. */
    public List<IFormPlugin> getPlugins() {
        return plugins;
    }

    /** Stand-in: the controls looked up so far. */
    public Collection<Control> getControls() {
        return controls.values();
    }

    /** Stand-in: registers a click listener of a control. */
    public void addClickListener(String key, ClickListener listener) {
        clickListeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
    }

    /** Stand-in: the click listeners of a control. */
    public List<ClickListener> getClickListeners(String key) {
        return clickListeners.containsKey(key) ? clickListeners.get(key) : Collections.<ClickListener>emptyList();
    }

    /** Stand-in: the data given by returnDataToParent. */
    public Object getReturnData() {
        return returnData;
    }

    /** Stand-in: whether the view is closed. */
    public boolean isClosed() {
        return closed;
    }

    /** Stand-in: marks the view closed. */
    public void setClosed() {
        closed = true;
    }

    /** The control of that key in the metadata (a base-data field has its edit); an unknown key fails. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        Control control = controls.get(key);
        if (control == null) {
            control = newControl(key);
            controls.put(key, control);
        }
        return (T) control;
    }

    private Control newControl(String key) {
        String kind = controlKinds.get(key);
        final String type = fieldTypes.get(key);
        if (kind == null && type != null && type.startsWith("basedata:")) {
            kind = "BasedataEdit";
        } else if (kind == null && type != null && type.startsWith("mulbasedata:")) {
            kind = "MulBasedataEdit";
        } else if (kind == null) {
            throw new IllegalArgumentException("form " + formId + " has no control " + key + " in its metadata");
        }
        switch (kind) {
            case "Label":
                return new Label(key, this);
            case "Button":
                return new Button(key, this);
            case "ProgressBar":
                return new ProgressBar(key, this);
            case "ComboEdit":
                return new ComboEdit(key, this);
            case "BasedataEdit":
                return new BasedataEdit(key, this);
            case "MulBasedataEdit":
                return new MulBasedataEdit(key, this);
            case "ListColumn":
                return new ListColumn(key, this);
            default:
                return new Control(key, this);
        }
    }

    @Override
    public PageCache getPageCache() {
        return pageCache;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IFormView getParentView() {
        return parent;
    }

    @Override
    public IFormView getMainView() {
        return FormRuntime.mainView();
    }

    @Override
    public DataModel getModel() {
        return model;
    }

    @Override
    public String getPageId() {
        return parameter.getPageId();
    }

    @Override
    public void showForm(FormShowParameter shown) {
        FormRuntime.show(this, shown);
    }

    @Override
    public void close() {
        FormRuntime.close(this);
    }

    @Override
    public void returnDataToParent(Object data) {
        returnData = data;
        record("returnDataToParent " + FormRuntime.format(data));
    }

    @Override
    public void sendFormAction(IFormView view) {
        // The call is only recorded here; the platform would push the given view's pending actions
        // to the client.
        record("sendFormAction " + ((FormView) view).getFormId());
    }

    @Override
    public void invokeOperation(String operateKey) {
        record("invokeOperation " + operateKey);
        FormRuntime.operate(this, operateKey, null);
    }

    @Override
    public void invokeOperation(String operateKey, OperateOption option) {
        record("invokeOperation " + operateKey + " " + option);
        FormRuntime.operate(this, operateKey, option);
    }

    @Override
    public void showTipNotification(String text) {
        // Notifications are only recorded here; the platform shows them to the user.
        record("tip " + text);
    }

    @Override
    public void showSuccessNotification(String text) {
        record("success " + text);
    }

    @Override
    public void showErrorNotification(String text) {
        record("error " + text);
    }

    @Override
    public void showMessage(String message) {
        record("message " + message);
    }

    /**
     * The message type is ignored and only the text and detail are recorded, whereas the platform
     * shows the box in that type's style.
     */
    @Override
    public void showMessage(String message, String detail, MessageTypes type) {
        record("message " + message + " | " + detail);
    }

    @Override
    public void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type,
            ConfirmCallBackListener listener) {
        record("confirm " + message);
        FormRuntime.openConfirm(listener);
    }

    @Override
    public void showConfirm(String title, String message, MessageBoxOptions options, ConfirmTypes type,
            ConfirmCallBackListener listener) {
        record("confirm " + title + " | " + message);
        FormRuntime.openConfirm(listener);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        // The call is only recorded; no control's visibility changes here, unlike the platform,
        // which shows or hides those controls.
        record("setVisible " + visible + " " + Arrays.toString(keys));
    }

    @Override
    public void setEnable(Boolean enable, int row, String... keys) {
        // The call is only recorded; the platform would lock or unlock those fields on that row.
        record("setEnable " + enable + " row " + row + " " + Arrays.toString(keys));
    }

    @Override
    public void setStatus(OperationStatus status) {
        parameter.setStatus(status);
        record("setStatus " + status);
    }

    @Override
    public void updateView() {
        record("updateView");
        FormRuntime.bind(this);
    }

    @Override
    public void addClientCallBack(String name) {
        // The call is only recorded; nothing here schedules the clientCallBack that the platform
        // would later fire for that name.
        record("addClientCallBack " + name);
    }

    @Override
    public void download(String path) {
        // The call is only recorded; the platform would send a download of that path to the
        // browser.
        record("download " + path);
    }

    private void record(String line) {
        FormRuntime.record(this, line);
    }
}
