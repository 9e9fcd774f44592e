// Stand-in for the platform: the runtime that builds views from form metadata and sends plug-ins their events.
package kd.bos.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormConfig;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Control;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ProgressEvent;
import kd.bos.form.control.events.ProgresssListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.ClientCallBackEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.operate.OperationResult;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.bgtask.CommonBizTask;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.bgtask.AbstractBizTaskClick;

/**
 * One run at a time (static state; reset() starts a new one). A form shown by a plug-in is recorded at once and
 * opened (its events sent) by openPending(), which the runner calls after each step, as the platform opens it
 * after the request that showed it. A form with no metadata file is only recorded.
 */
public final class FormRuntime {

    private static final List<String> LINES = new ArrayList<>();
    private static final Map<String, FormView> OPEN = new LinkedHashMap<>();
    private static final List<FormView> PENDING = new ArrayList<>();
    private static final Map<String, String> PROGRESS_PAGES = new HashMap<>();
    private static int pageSeq;
    private static FormView main;
    private static FormView lastShown;
    private static String lastShownId;
    private static FormShowParameter lastUnserved;
    private static ConfirmCallBackListener confirm;

    private FormRuntime() {
    }

    /** Starts a new run: no lines, no views, page ids from page1. */
    public static void reset() {
        LINES.clear();
        OPEN.clear();
        PENDING.clear();
        PROGRESS_PAGES.clear();
        pageSeq = 0;
        main = null;
        lastShown = null;
        lastShownId = null;
        lastUnserved = null;
        confirm = null;
    }

    /** The lines recorded so far, each `[formId] what`. */
    public static List<String> lines() {
        return new ArrayList<>(LINES);
    }

    /** Records one line for the view (line breaks written as \n). */
    public static void record(IFormView view, String line) {
        LINES.add("[" + ((FormView) view).getFormId() + "] " + line.replace("\n", "\\n"));
    }

    public static String nextPageId() {
        return "page" + (++pageSeq);
    }

    /** The top-level view: a stand-in main page (form id `main`) with no plug-ins. */
    public static FormView mainView() {
        if (main == null) {
            final FormShowParameter parameter = new FormShowParameter();
            parameter.setFormId("main");
            main = new FormView("main", null, parameter, null, new HashMap<String, String>(),
                    new HashMap<String, String>(), new DynamicObject(new DynamicObjectType("main")));
        }
        return main;
    }

    /** The kind in the form's metadata (list, bill, base, dynamic), or null when it has no file. */
    public static String kind(String formId) {
        final JSONObject meta = meta(formId);
        return meta == null ? null : meta.getString("kind");
    }

    /** Runner: opens a form from the parent (null for none) with initial field values; null when cancelled. */
    public static FormView openForm(FormShowParameter parameter, IFormView parent, Map<String, Object> data) {
        final FormView view = build(parameter, parent);
        if (view == null) {
            throw new IllegalArgumentException("no metadata file form/" + formIdOf(parameter) + ".json");
        }
        final FormView opened = open(view, data) ? view : null;
        openPending();
        return opened;
    }

    /** Opens the forms shown since the last call, in order. */
    public static void openPending() {
        while (!PENDING.isEmpty()) {
            final FormView view = PENDING.remove(0);
            if (open(view, null)) {
                lastShown = view;
            }
        }
    }

    /** The form that was shown (and opened) last. */
    public static FormView lastShown() {
        if (lastShown == null) {
            throw new IllegalStateException("no opened form to go on in (last shown: " + lastShownId + ")");
        }
        return lastShown;
    }

    public static boolean isOpen(String pageId) {
        return OPEN.containsKey(pageId);
    }

    public static String progressPageId(String taskId) {
        return PROGRESS_PAGES.get(taskId);
    }

    /** Remembers (or with null forgets) the progress page of a task. */
    public static void setProgressPageId(String taskId, String pageId) {
        if (pageId == null) {
            PROGRESS_PAGES.remove(taskId);
        } else {
            PROGRESS_PAGES.put(taskId, pageId);
        }
    }

    /**
     * IFormView.showForm: records `showForm ...`, lets the params cross as JSON, queues the open (a form with no
     * metadata file is kept for reply()).
     */
    public static void show(FormView opener, FormShowParameter parameter) {
        cross(parameter.getCustomParams());
        record(opener, showLine(parameter));
        lastShownId = formIdOf(parameter);
        lastShown = null;
        final FormView view = build(parameter, opener);
        if (view != null) {
            PENDING.add(view);
        }
        lastUnserved = view == null ? parameter : null;
    }

    /**
     * Runner: the form shown last, which has no metadata file here, closes (recorded `close`) and its opener's
     * close callback gets the data as JSON carries it.
     */
    public static void reply(Object data) {
        if (lastUnserved == null) {
            throw new IllegalStateException("the form shown last has metadata here or was none: " + lastShownId);
        }
        final FormShowParameter parameter = lastUnserved;
        lastUnserved = null;
        LINES.add("[" + formIdOf(parameter) + "] close");
        closedCallBack(parameter, plain(data));
    }

    private static String showLine(FormShowParameter parameter) {
        final StringBuilder line = new StringBuilder("showForm ").append(parameter.getFormId());
        if (parameter instanceof ListShowParameter && ((ListShowParameter) parameter).getBillFormId() != null) {
            line.append(" bill=").append(((ListShowParameter) parameter).getBillFormId());
        }
        if (parameter instanceof BillShowParameter && ((BillShowParameter) parameter).getPkId() != null) {
            line.append(" pk=").append(((BillShowParameter) parameter).getPkId());
        }
        if (parameter.stubStatusSet() != null) {
            line.append(" status=").append(parameter.stubStatusSet());
        }
        line.append(' ').append(parameter.getOpenStyle().getShowType());
        if (parameter.getOpenStyle().getTargetKey() != null) {
            line.append(" target=").append(parameter.getOpenStyle().getTargetKey());
        }
        return line.append(' ').append(format(parameter.getCustomParams())).toString();
    }

    /** The params as JSON carries them: a set arrives as a list, integral numbers as Long. */
    @SuppressWarnings("unchecked")
    private static void cross(Map<String, Object> params) {
        final Map<String, Object> copy = (Map<String, Object>) plain(JSON.parse(SerializationUtils.toJsonString(params)));
        params.clear();
        params.putAll(copy);
    }

    /**
     * Plain values, as JSON carries them: DynamicObjects as maps, collections and arrays as lists, map keys as text,
     * a LocaleString as its text, integral numbers that fit as Long.
     */
    public static Object plain(Object value) {
        if (value instanceof DynamicObject) {
            return MemoryStore.toMap((DynamicObject) value);
        }
        if (value instanceof Map) {
            final Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), plain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection || value instanceof Object[]) {
            final List<Object> list = new ArrayList<>();
            for (Object item : value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value) {
                list.add(plain(item));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte
                || value instanceof BigInteger && ((BigInteger) value).bitLength() < 64) {
            return ((Number) value).longValue();
        }
        return value instanceof LocaleString ? value.toString() : value;
    }

    private static String formIdOf(FormShowParameter parameter) {
        if (parameter instanceof ListShowParameter && ((ListShowParameter) parameter).getBillFormId() != null
                && (parameter.getFormId() == null || "bos_list".equals(parameter.getFormId()))) {
            return ((ListShowParameter) parameter).getBillFormId();
        }
        return parameter.getFormId();
    }

    private static JSONObject meta(String formId) {
        final InputStream in = formId == null ? null
                : FormRuntime.class.getClassLoader().getResourceAsStream("form/" + formId + ".json");
        if (in == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return JSON.parseObject(reader.lines().collect(Collectors.joining("\n")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The view of the form (a ListView for a list, or for a ListShowParameter: then a bill/base form's
     * "listPlugins" are its plug-ins), with its plug-ins created; null when the form has no metadata file.
     */
    private static FormView build(FormShowParameter parameter, IFormView parent) {
        final String formId = formIdOf(parameter);
        final JSONObject meta = meta(formId);
        if (meta == null) {
            return null;
        }
        final String kind = meta.getString("kind");
        final String entity = meta.getString("entity");
        final boolean list = "list".equals(kind) || parameter instanceof ListShowParameter;
        final Map<String, String> controls = strings(meta.getJSONObject("controls"));
        final Map<String, String> fields = strings(meta.getJSONObject("fields"));
        final DynamicObject data = new DynamicObject(new DynamicObjectType(entity == null ? formId : entity));
        parameter.setFormConfig(new FormConfig(new LocaleString(meta.getString("caption"))));
        parameter.setAppId(meta.getString("appId"));
        final FormView view = list ? new ListView(formId, entity, parameter, parent, controls, fields, data)
                : new FormView(formId, entity, parameter, parent, controls, fields, data);
        final JSONArray names = list && !"list".equals(kind) ? meta.getJSONArray("listPlugins")
                : meta.getJSONArray("plugins");
        if (names != null) {
            for (Object name : names) {
                final AbstractFormPlugin plugin = (AbstractFormPlugin) instance(String.valueOf(name));
                plugin.setView(view);
                view.getPlugins().add(plugin);
            }
        }
        OPEN.put(parameter.getPageId(), view);
        return view;
    }

    private static Map<String, String> strings(JSONObject object) {
        final Map<String, String> map = new LinkedHashMap<>();
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    private static Object instance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    /** The open events in the platform's order; false when preOpenForm cancels (recorded `open cancelled`). */
    private static boolean open(FormView view, Map<String, Object> data) {
        final PreOpenFormEventArgs pre = new PreOpenFormEventArgs(view.getFormShowParameter());
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.preOpenForm(pre);
        }
        if (pre.isCancel()) {
            record(view, "open cancelled");
            view.setClosed();
            OPEN.remove(view.getPageId());
            return false;
        }
        final EventObject event = new EventObject(view);
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.registerListener(event);
        }
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.initialize();
        }
        final boolean isNew = !load(view);
        if (isNew && data != null) {
            fill(view.getModel(), data);
        }
        if (isNew && !(view instanceof ListView)) {
            for (IFormPlugin plugin : view.getPlugins()) {
                plugin.afterCreateNewData(event);
            }
        }
        bind(view);
        return true;
    }

    /** beforeBindData, then afterBindData: on open, updateView() and a list's refresh. */
    public static void bind(FormView view) {
        final EventObject event = new EventObject(view);
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.beforeBindData(event);
        }
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.afterBindData(event);
        }
    }

    /** A bill/base form shown with a pk id gets that row of its entity. */
    private static boolean load(FormView view) {
        final FormShowParameter parameter = view.getFormShowParameter();
        if (view.getEntity() == null || view instanceof ListView || !(parameter instanceof BillShowParameter)
                || ((BillShowParameter) parameter).getPkId() == null) {
            return false;
        }
        final DynamicObject row = new HRBaseServiceHelper(view.getEntity())
                .queryOne("id", ((BillShowParameter) parameter).getPkId());
        if (row != null) {
            view.getModel().setDataEntity(row);
        }
        return row != null;
    }

    private static void fill(DataModel model, Map<String, Object> data) {
        final DynamicObject values = MemoryStore.fromMap(model.getDataEntity().getDynamicObjectType().getName(), data);
        model.beginInit();
        for (String key : data.keySet()) {
            model.setValue(key, values.get(key));
        }
        model.endInit();
    }

    /** DataModel.setValue outside beginInit/endInit. */
    public static void propertyChanged(IFormView view, String key) {
        final PropertyChangedArgs args = new PropertyChangedArgs(property(key, key, false));
        for (IFormPlugin plugin : ((FormView) view).getPlugins()) {
            plugin.propertyChanged(args);
        }
    }

    /** A field of an entity (also for MainEntityType). */
    public static IDataEntityProperty property(final String name, final String displayName, final boolean dbIgnore) {
        return new IDataEntityProperty() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public LocaleString getDisplayName() {
                return new LocaleString(displayName);
            }

            @Override
            public boolean isDbIgnore() {
                return dbIgnore;
            }
        };
    }

    /**
     * On a list, an operation that the metadata's "operations" marks "needsRow" and no row selected stops with a
     * tip; then beforeDoOperation (a cancel stops it, recorded `cancel KEY`), the platform's work (save writes the
     * data to the store, refresh records `refresh` and binds a list again, close closes, the operation's "sets"
     * are set on the selected rows and saved), afterDoOperation with the success pk ids.
     */
    public static void operate(FormView view, String key, OperateOption option) {
        if (view.isClosed()) {
            return;
        }
        final JSONObject meta = meta(view.getFormId());
        final JSONObject operation = meta == null || meta.getJSONObject("operations") == null ? null
                : meta.getJSONObject("operations").getJSONObject(key);
        final JSONObject sets = operation == null ? null : operation.getJSONObject("sets");
        if (view instanceof ListView && operation != null && operation.getBooleanValue("needsRow")
                && ((ListView) view).getSelectedRows().isEmpty()) {
            view.showTipNotification("请选择要执行的数据。");
            return;
        }
        final FormOperate operate = new FormOperate(key, option == null ? OperateOption.create() : option);
        final BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.beforeDoOperation(before);
        }
        if (before.isCancel()) {
            record(view, "cancel " + key);
            return;
        }
        if (option == null && !"{}".equals(String.valueOf(operate.getOption()))) {
            record(view, "operate " + key + " " + operate.getOption());
        }
        final DynamicObject data = view.getModel().getDataEntity();
        if ("save".equals(key) && view.getEntity() != null) {
            new HRBaseServiceHelper(view.getEntity()).saveOne(data);
        } else if ("refresh".equals(key)) {
            record(view, "refresh");
            if (view instanceof ListView) {
                bind(view);
            }
        } else if ("close".equals(key)) {
            close(view);
        } else if (sets != null && view instanceof ListView) {
            final HRBaseServiceHelper helper = new HRBaseServiceHelper(view.getEntity());
            for (ListSelectedRow row : ((ListView) view).getSelectedRows()) {
                final DynamicObject stored = helper.queryOne("id", row.getPrimaryKeyValue());
                for (Map.Entry<String, Object> value : sets.entrySet()) {
                    stored.set(value.getKey(), value.getValue());
                }
                helper.saveOne(stored);
            }
        }
        final List<Object> ids = new ArrayList<>();
        if (view instanceof ListView) {
            for (ListSelectedRow row : ((ListView) view).getSelectedRows()) {
                ids.add(row.getPrimaryKeyValue());
            }
        } else if (data.getPkValue() != null && !"0".equals(String.valueOf(data.getPkValue()))) {
            ids.add(data.getPkValue());
        }
        final AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operate, new OperationResult(ids));
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.afterDoOperation(after);
        }
    }

    /** Records `close`, sends beforeClosed, then the opener's closedCallBack with the returned data. */
    public static void close(FormView view) {
        if (view.isClosed()) {
            return;
        }
        view.setClosed();
        record(view, "close");
        final BeforeClosedEvent event = new BeforeClosedEvent(view);
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.beforeClosed(event);
        }
        OPEN.remove(view.getPageId());
        closedCallBack(view.getFormShowParameter(), view.getReturnData());
    }

    /** The opener's closedCallBack, when the form was shown with a CloseCallBack. */
    private static void closedCallBack(FormShowParameter parameter, Object returnData) {
        final CloseCallBack callBack = parameter.getCloseCallBack();
        if (callBack != null) {
            callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
        }
    }

    /** A click goes to the click listeners of that control. */
    public static void click(FormView view, String key) {
        final Control control = view.getControl(key);
        final EventObject event = new EventObject(control);
        for (ClickListener listener : new ArrayList<>(view.getClickListeners(key))) {
            listener.click(event);
        }
    }

    /** A user's entry: `boolean` fields take true/false, "null" is null; a number on a base-data field loads it. */
    public static void setField(FormView view, String key, String text) {
        final Object value = "null".equals(text) ? null
                : "boolean".equals(view.getFieldType(key)) ? (Object) Boolean.valueOf(text) : text;
        view.getModel().enter(key, value);
    }

    /**
     * beforeF7Select on the field's listeners, then records `f7 FIELD F7FORM [CAPTION] rows [ids]`: the rows of the
     * field's entity that pass the F7 list's filters; a chosen id among them is set on the field, another
     * records `f7 FIELD ID is not in the list`.
     */
    public static void f7(FormView view, String key, Long chosen) {
        final String type = view.getFieldType(key);
        if (type == null || !type.contains(":")) {
            throw new IllegalArgumentException(key + " is not a base-data field of " + view.getFormId());
        }
        final String entity = type.substring(type.indexOf(':') + 1);
        final ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bos_listf7");
        parameter.setBillFormId(entity);
        final BeforeF7SelectEvent event = new BeforeF7SelectEvent(property(key, key, false), parameter);
        final BasedataEdit edit = view.getControl(key);
        for (BeforeF7SelectListener listener : edit.getF7Listeners()) {
            listener.beforeF7Select(event);
        }
        final List<Object> ids = new ArrayList<>();
        final QFilter[] filters = parameter.getListFilterParameter().getQFilters().toArray(new QFilter[0]);
        for (DynamicObject row : new HRBaseServiceHelper(entity).query("id", filters)) {
            ids.add(row.getPkValue());
        }
        record(view, "f7 " + key + " " + parameter.getFormId()
                + (parameter.getCaption() == null ? "" : " " + parameter.getCaption()) + " rows " + ids);
        if (chosen != null && ids.contains(chosen)) {
            view.getModel().enter(key, chosen);
        } else if (chosen != null) {
            record(view, "f7 " + key + " " + chosen + " is not in the list");
        }
    }

    /** billListHyperLinkClick for the field of that row, the row focused. */
    public static void hyperlink(ListView view, String fieldName, Long id) {
        final BillList list = new BillList("billlistap", view, id);
        final HyperLinkClickArgs args = new HyperLinkClickArgs(fieldName,
                new BillListHyperLinkClickEvent(list, view.row(id)));
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.billListHyperLinkClick(args);
        }
    }

    public static void openConfirm(ConfirmCallBackListener listener) {
        confirm = listener;
    }

    /** Answers the open confirm box into confirmCallBack of its listener's plug-in. */
    public static void answerConfirm(boolean yes) {
        if (confirm == null) {
            throw new IllegalStateException("no confirm box is open");
        }
        final ConfirmCallBackListener listener = confirm;
        confirm = null;
        listener.getPlugin().confirmCallBack(new MessageBoxClosedEvent(listener.getCallBackId(),
                yes ? MessageBoxResult.Yes : MessageBoxResult.No));
    }

    public static void clientCallBack(FormView view, String name) {
        final ClientCallBackEvent event = new ClientCallBackEvent(name);
        for (IFormPlugin plugin : view.getPlugins()) {
            plugin.clientCallBack(event);
        }
    }

    /** One tick of every started progress bar of the open views. */
    public static void tick() {
        for (FormView view : new ArrayList<>(OPEN.values())) {
            for (Control control : new ArrayList<>(view.getControls())) {
                if (control instanceof ProgressBar && ((ProgressBar) control).isStarted() && !view.isClosed()) {
                    final ProgressEvent event = new ProgressEvent(control);
                    for (ProgresssListener listener : ((ProgressBar) control).getListeners()) {
                        listener.onProgress(event);
                    }
                }
            }
        }
    }

    /** Runs the task as the scheduler would; records `[TaskClass] task ok` or `task failed: MESSAGE`. */
    public static void runTask(String className, Map<String, Object> params) {
        final CommonBizTask task = (CommonBizTask) instance(className);
        final String source = "[" + task.getClass().getSimpleName() + "] ";
        try {
            task.execute(RequestContext.get(), params);
            LINES.add(source + "task ok");
        } catch (Exception e) {
            LINES.add(source + "task failed: " + e.getMessage());
        }
    }

    /** A click on a running or ended background task, from the parent view. */
    public static void taskClick(String className, boolean ended, String taskId, Map<String, Object> params,
            IFormView parent) {
        ((AbstractBizTaskClick) instance(className)).stubClick(taskId, params, parent, ended);
    }

    /** Readable values: maps with sorted keys, DynamicObjects as maps. */
    public static String format(Object value) {
        if (value instanceof DynamicObject) {
            return format(MemoryStore.toMap((DynamicObject) value));
        }
        if (value instanceof Map) {
            final Map<String, Object> sorted = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sorted.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            final List<String> parts = new ArrayList<>();
            for (Map.Entry<String, Object> entry : sorted.entrySet()) {
                parts.add(entry.getKey() + "=" + format(entry.getValue()));
            }
            return "{" + String.join(", ", parts) + "}";
        }
        if (value instanceof Collection) {
            final List<String> parts = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                parts.add(format(item));
            }
            return "[" + String.join(", ", parts) + "]";
        }
        return String.valueOf(value);
    }
}
