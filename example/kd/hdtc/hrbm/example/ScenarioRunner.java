/*
 * The example runner: it does the platform's part for one form on a scenario file (store rows, ISV, request
 * context, the form with its params, status, filters and data, then steps) and prints the lines the views
 * record, then "store changes:" and the store rows the run changed. Steps: select IDS, click KEY, op KEY,
 * set FIELD VALUE, f7 FIELD [ID], hyperlink FIELD ID, confirm yes|no, callback NAME, tick, close, go,
 * task CLASS, taskclick CLASS running|ended, reply JSON.
 */
package kd.hdtc.hrbm.example;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.isv.ISVService;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.FormRuntime;
import kd.bos.stub.MemoryStore;

/**
 * 示例运行器：按场景文件代替平台打开表单并执行步骤
 */
public final class ScenarioRunner {

    private ScenarioRunner() {
    }

    /**
     * 读取场景文件（参数一）并打印各行
     */
    public static void main(String[] args) throws IOException {
        // Reads the whole scenario file named by the first argument as UTF-8; with no argument,
        // args[0] throws ArrayIndexOutOfBoundsException.
        final String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        for (String line : run(json)) {
            System.out.println(line);
        }
    }

    /**
     * 运行场景，返回记录的各行、"store changes:" 及数据变更行
     */
    @SuppressWarnings("unchecked")
    public static List<String> run(String scenarioJson) {
        final JSONObject scenario = JSON.parseObject(scenarioJson);
        // Both resets come before the store load and the snapshot, so nothing from an earlier run
        // in the same JVM is loaded or reported again.
        FormRuntime.reset();
        MemoryStore.clear();
        if (scenario.containsKey("store")) {
            // The store value is converted by FormRuntime.plain and cast unchecked to a map from
            // entity name to row maps.
            MemoryStore.load((Map<String, List<Map<String, Object>>>) FormRuntime.plain(scenario.get("store")));
        }
        // When the scenario has no "isv" key, getString gives null, and that null is what gets
        // set.
        ISVService.setCurrentIsv(scenario.getString("isv"));
        final JSONObject context = scenario.getJSONObject("context");
        // Without a "context" object, null is set as the request context.
        RequestContext.set(context == null ? null : new RequestContext(context.getString("userId"),
                context.getString("tenantId"), context.getString("accountId")));
        // The snapshot is taken after the rows are loaded but before any form opens, so the
        // changes printed at the end come only from the forms and steps.
        MemoryStore.snapshot();
        final JSONObject parentForm = scenario.getJSONObject("parent");
        // The parent form opens first with no parent of its own, so the main form can open beneath
        // it.
        final FormView parent = parentForm == null ? null : open(parentForm, null);
        // Without a "form" key the parent view is used as the current view, and it is null when
        // there is no parent either.
        FormView current = scenario.containsKey("form") ? open(scenario, parent) : parent;
        final JSONArray steps = scenario.getJSONArray("steps");
        // A missing "steps" array means no steps run.
        for (int i = 0; steps != null && i < steps.size(); i++) {
            final String step = steps.getString(i).trim();
            try {
                // The same "task" object, or null, is passed to every step.
                current = step(step, current, scenario.getJSONObject("task"));
            } catch (RuntimeException e) {
                // Wrapping adds the step text to the error, so a failing line in the scenario can
                // be found.
                throw new IllegalStateException("step \"" + step + "\" failed: " + e, e);
            }
        }
        final List<String> lines = FormRuntime.lines();
        // The marker separates the recorded view lines from the store changes that follow it.
        lines.add("store changes:");
        lines.addAll(MemoryStore.changes());
        return lines;
    }

    /** Opens the form of a scenario (or of its parent): a list, a row of a bill/base form, or a new form. */
    @SuppressWarnings("unchecked")
    private static FormView open(JSONObject form, FormView parent) {
        final String formId = form.getString("form");
        // The form kind comes from the form id. A list view is used when the kind is "list" or
        // when the form object has "list": true; getBooleanValue gives false when the key is
        // absent.
        final String kind = FormRuntime.kind(formId);
        final FormShowParameter parameter;
        if ("list".equals(kind) || form.getBooleanValue("list")) {
            final ListShowParameter listParameter = new ListShowParameter();
            final JSONArray filters = form.getJSONArray("filters");
            for (int i = 0; filters != null && i < filters.size(); i++) {
                // Each filter is a three-element array of field, operator and value; for example,
                // ["id", "in", [1, 2]] gives one QFilter whose value is converted by plain.
                final JSONArray filter = filters.getJSONArray(i);
                listParameter.getListFilterParameter().getQFilters().add(
                        new QFilter(filter.getString(0), filter.getString(1), FormRuntime.plain(filter.get(2))));
            }
            parameter = listParameter;
        } else if (form.containsKey("pkId")) {
            // Only a "base" kind gets a BaseShowParameter; every other non-list form with a pkId
            // opens as a bill.
            final BillShowParameter billParameter = "base".equals(kind) ? new BaseShowParameter() : new BillShowParameter();
            billParameter.setPkId(FormRuntime.plain(form.get("pkId")));
            // EDIT is only a default here; a "status" key, applied below, overrides it.
            billParameter.setStatus(OperationStatus.EDIT);
            parameter = billParameter;
        } else {
            parameter = new FormShowParameter();
        }
        parameter.setFormId(formId);
        if (form.containsKey("status")) {
            // OperationStatus.valueOf throws IllegalArgumentException for a name that is not a
            // constant.
            parameter.setStatus(OperationStatus.valueOf(form.getString("status")));
        }
        if (form.containsKey("params")) {
            parameter.getCustomParams().putAll((Map<String, Object>) FormRuntime.plain(form.get("params")));
        }
        final Object data = FormRuntime.plain(form.get("data"));
        return FormRuntime.openForm(parameter, parent, (Map<String, Object>) data);
    }

    /** Runs one step; gives the view the next step runs in. */
    private static FormView step(String step, FormView current, JSONObject task) {
        // Splits into at most three parts, so the last part keeps its inner spaces: "set name John
        // Smith" gives arg "name" and rest "John Smith".
        final String[] words = step.split("\\s+", 3);
        final String arg = words.length > 1 ? words[1] : null;
        final String rest = words.length > 2 ? words[2] : null;
        FormView next = current;
        switch (words[0]) {
            case "select":
                final List<Long> ids = new ArrayList<>();
                // Ids are split from the second word only, so they must have no spaces: "select
                // 1,2" selects two rows, but "select 1, 2" fails on the "1," part.
                for (String id : arg.split(",")) {
                    ids.add(Long.valueOf(id.trim()));
                }
                ((ListView) current).select(ids);
                break;
            case "click":
                FormRuntime.click(current, arg);
                break;
            case "op":
                FormRuntime.operate(current, arg, null);
                break;
            case "set":
                // "set FIELD" with no value sets the field to an empty string.
                FormRuntime.setField(current, arg, rest == null ? "" : rest);
                break;
            case "f7":
                // "f7 FIELD" without an id passes null as the selected id.
                FormRuntime.f7(current, arg, rest == null ? null : Long.valueOf(rest.trim()));
                break;
            case "hyperlink":
                // Needs a list view and an id; without the id, rest is null and trim throws.
                FormRuntime.hyperlink((ListView) current, arg, Long.valueOf(rest.trim()));
                break;
            case "confirm":
                // Any answer other than "yes", in any letter case, counts as no.
                FormRuntime.answerConfirm("yes".equalsIgnoreCase(arg));
                break;
            case "callback":
                FormRuntime.clientCallBack(current, arg);
                break;
            case "tick":
                FormRuntime.tick();
                break;
            case "close":
                FormRuntime.close(current);
                break;
            case "go":
                // Only "go" moves to the last shown view; the other steps stay on the current view
                // unless it closes.
                next = FormRuntime.lastShown();
                break;
            case "task":
                FormRuntime.runTask(arg, taskParams(task));
                break;
            case "taskclick":
                // Only the exact word "ended" gives true; anything else, or nothing, counts as
                // running.
                FormRuntime.taskClick(arg, "ended".equals(rest), task == null ? null : task.getString("id"),
                        taskParams(task), current);
                break;
            case "reply":
                // The JSON is taken from the full step text after "reply", not from the split
                // words, so JSON with spaces stays whole.
                FormRuntime.reply(JSON.parse(step.substring("reply".length()).trim()));
                break;
            default:
                // run wraps this exception, so the unknown step's text appears in the error.
                throw new IllegalArgumentException("unknown step");
        }
        // FormRuntime.openPending is called after every step, before the closed-view walk below,
        // so the view returned reflects any forms the step left pending.
        FormRuntime.openPending();
        // Walks up from a closed view to its nearest open ancestor; if every ancestor is closed,
        // the result is null.
        while (next != null && next.isClosed()) {
            next = (FormView) next.getParentView();
        }
        return next;
    }

    /** A fresh mutable copy of the scenario's task params. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> taskParams(JSONObject task) {
        final Object params = task == null ? null : FormRuntime.plain(task.get("params"));
        // With no task or no "params" key, a new empty LinkedHashMap is returned.
        return params == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) params;
    }
}
