/*
 * Scenario tests for the data package upgrade jobs: exporting a package to a zip, publishing and
 * unpublishing it, the retry task that imports published zips, the app home tips, the retry
 * confirm dialog and the progress dialog. Each test writes a JSON scenario of store rows, a form,
 * optional parent and params and a list of steps, and hands it to run. run returns the runner's
 * output lines joined by newlines, and the tests assert on that text and on the rows left in
 * MemoryStore. records and file build execution records and temporary package files for the
 * scenarios, and row reads single rows back after a run.
 */
package kd.hdtc.hrbm.formplugin.web.dataupgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import com.google.common.io.ByteStreams;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.stub.MemoryStore;
import kd.hdtc.hrbm.example.ScenarioRunner;

/**
 * 数据包升级各作业的场景测试
 */
class DataUpgradeJobsTest {

    /**
     * Package 1 lists two entity numbers and cloud c1, package 2 lists only hrbm_logicentity and
     * cloud c2, so the export of package 1 must produce one zip entry per listed entity.
     */
    private static final String PACKAGES = "'hrbm_dataupgrade':[{'id':1,'number':'P1','entitynumbers':'hrbm_logicentity,hrbm_tempmapping',"
            + "'bizmodelcloud':{'id':10,'number':'c1'}},{'id':2,'number':'P2','entitynumbers':'hrbm_logicentity','bizmodelcloud':{'id':11,'number':'c2'}}],"
            + "'hrbm_logicentity':[{'id':100,'number':'L1'},{'id':101,'number':'L2'}],'hrbm_tempmapping':[{'id':200,'rule':'a_b'}]";
    /**
     * Prefix for the class names used by the task and taskclick steps.
     */
    private static final String PKG = "kd.hdtc.hrbm.formplugin.web.dataupgrade.";
    /**
     * Two execution records whose cloud names are looked up by record id in the retry confirm
     * test.
     */
    private static final String CLOUDS = "'hrbm_dataexecrecord':[{'id':1,'bizmodelcloud':{'number':'c1','name':'云1'}},"
            + "{'id':2,'bizmodelcloud':{'number':'c2','name':'云2'}}]";

    /**
     * Single quotes are swapped for double quotes so JSON can be written inside Java literals,
     * which means no value may contain a plain single quote; every scenario also runs as isv
     * kdtest.
     */
    private static String run(String json) {
        return String.join("\n", ScenarioRunner.run(("{'isv':'kdtest'," + json + "}").replace('\'', '"')));
    }

    /** 执行记录 1..n，状态依次为给定值 */
    private static String records(String... statuses) {
        // The result already holds the 'store' key, so callers append further keys after a leading
        // comma; records("0", "2") gives rows {id 1, status 0} and {id 2, status 2}.
        final StringBuilder rows = new StringBuilder("'store':{'hrbm_dataexecrecord':[");
        for (int i = 0; i < statuses.length; i++) {
            // A comma goes before every row but the first, and ids run from 1 in argument order.
            rows.append(i == 0 ? "" : ",").append("{'id':").append(i + 1).append(",'executestatus':'").append(statuses[i]).append("'}");
        }
        return rows.append("]}").toString();
    }

    /**
     * With a null entry the text is written raw, giving a .zip file that is not a zip; otherwise
     * the file holds one zip entry with the UTF-8 text, and the path is returned as a string.
     */
    private static String file(String entry, String text) throws IOException {
        final Path path = Files.createTempFile("pkg", ".zip");
        try (OutputStream out = Files.newOutputStream(path)) {
            if (entry == null) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } else {
                final ZipOutputStream zip = new ZipOutputStream(out);
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
                // finish writes the zip's central directory without closing the underlying stream,
                // which try-with-resources closes; without it ZipFile could not read the archive.
                zip.finish();
            }
        }
        return path.toString();
    }

    /**
     * Returns null when no row has the id, so callers that chain a getter on the result need the
     * row to exist.
     */
    private static DynamicObject row(String entity, long id) {
        return MemoryStore.rows(entity).stream().filter(dy -> dy.getLong("id") == id).findFirst().orElse(null);
    }

    /**
     * After the ok step of the export confirm dialog returns export_confirm to the package form,
     * that form downloads a zip holding the rows of each entity listed by the package.
     */
    @Test
    void exportConfirmDownloadsZipWithRowsOfEachEntity() throws IOException {
        final String out = run("'store':{" + PACKAGES + "},'form':'hrbm_dataupgrade','steps':['select 1','op exportdata','go','op ok']");
        assertTrue(out.contains("[hrbm_dataupgrade] showForm hrbm_exportdataconfirm Modal {dataUpgradeId=1}"));
        assertTrue(out.contains("[hrbm_exportdataconfirm] returnDataToParent {action=export_confirm, dataUpgradeId=1}\n[hrbm_exportdataconfirm] close"));
        // The (?s) flag lets .* span lines so the whole output is replaced by the path after
        // "download"; if no download line is printed, the full output is taken as a path and
        // opening it fails.
        try (ZipFile zip = new ZipFile(out.replaceAll("(?s).*\\[hrbm_dataupgrade] download (\\S+).*", "$1"))) {
            assertEquals(2, zip.size());
            // Rows are written in store order as a JSON array, with number ahead of id in each
            // object.
            assertEquals("[{\"number\":\"L1\",\"id\":100},{\"number\":\"L2\",\"id\":101}]",
                    new String(ByteStreams.toByteArray(zip.getInputStream(zip.getEntry("hrbm_logicentity.json"))), StandardCharsets.UTF_8));
            assertTrue(zip.getEntry("hrbm_tempmapping.json") != null);
        }
    }

    /**
     * Package 1 is published and then unpublished and package 2 is published, so the retry task
     * sees only package 2 as having a file.
     */
    @Test
    void unpublishClearsFileSoTaskImportsOnlyPublishedPackage() {
        final String out = run("'store':{" + PACKAGES + "},'form':'hrbm_dataupgrade','steps':['select 1','op publish','op nopublish',"
                + "'select 2','op publish','task " + PKG + "DataUpgradeRetryTask']");
        // Counting split pieces minus one gives the number of refresh lines: one each for publish,
        // nopublish and the second publish.
        assertEquals(3, out.split("\\[hrbm_dataupgrade] refresh").length - 1);
        assertEquals(null, row("hrbm_dataupgrade", 1).getString("exportfile"));
        assertTrue(Files.isRegularFile(Paths.get(row("hrbm_dataupgrade", 2).getString("exportfile"))));
        final List<DynamicObject> records = MemoryStore.rows("hrbm_dataexecrecord");
        // Only one execution record is created, for package 2, and it ends with status "3", the
        // status the other tests treat as done.
        assertEquals(1, records.size());
        assertEquals(2L, records.get(0).getLong("dataupgrade.id"));
        assertEquals("3", records.get(0).getString("executestatus"));
    }

    /**
     * With nothing selected each of the three operations prints the same tip and the store is left
     * unchanged.
     */
    @Test
    void rowOperationsWithoutSelectionStopWithTip() {
        final String tip = "[hrbm_dataupgrade] tip 请选择要执行的数据。\n";
        assertEquals(tip + tip + tip + "store changes:",
                run("'store':{" + PACKAGES + "},'form':'hrbm_dataupgrade','steps':['op exportdata','op publish','op nopublish']"));
    }

    /**
     * With two rows selected every operation is cancelled, no dialog opens, nothing is refreshed
     * and the output ends with an empty change list.
     */
    @Test
    void twoSelectedPackagesCancelEveryOperation() {
        final String out = run("'store':{" + PACKAGES + "},'form':'hrbm_dataupgrade','steps':['select 1,2','op exportdata','op publish','op nopublish']");
        assertTrue(out.contains("cancel exportdata") && out.contains("cancel publish") && out.contains("cancel nopublish"));
        assertFalse(out.contains("showForm") || out.contains("refresh"));
        assertTrue(out.endsWith("store changes:"));
    }

    /**
     * The app home callback picks one status from all records: updating (1) outranks failed (2),
     * failed outranks waiting (0), and when every record is done (3) no dialog is shown.
     */
    @Test
    void appHomeTipsShowUpdatingThenFailedThenWaiting() {
        final String call = ",'form':'hrbm_apphome','steps':['callback checkDataUpgradeSchedule']";
        // Statuses 0, 2, 1 and 3 together yield 1, so a single updating record wins.
        assertTrue(run(records("0", "2", "1", "3") + call).contains("showForm hrbm_dataupgradetips Modal {executeStatus=1}"));
        assertTrue(run(records("0", "2") + call).contains("{executeStatus=2}"));
        assertTrue(run(records("3", "0") + call).contains("{executeStatus=0}"));
        assertFalse(run(records("3", "3") + call).contains("showForm"));
    }

    /**
     * The tips dialog reads executeStatus as a string and hides the buttons that do not fit it.
     */
    @Test
    void tipsDialogShowsTextAndButtonsOfItsStatus() {
        final String tips = "'parent':{'form':'hrbm_apphome'},'form':'hrbm_dataupgradetips','params':{'executeStatus':'";
        final String waiting = run(tips + "0'}");
        assertTrue(waiting.contains("调度计划") && waiting.contains("setVisible false [retry, viewprogress]"));
        final String updating = run(tips + "1'}");
        // The trailing newline makes sure only retry is hidden, not retry together with
        // viewprogress.
        assertTrue(updating.contains("查看进度") && updating.contains("setVisible false [retry]\n"));
        final String failed = run(tips + "2'},'steps':['op retry']");
        assertTrue(failed.contains("处理错误信息后重试") && failed.contains("setVisible false [viewprogress]"));
        // Retry opens the execution record list on the parent app home form and then closes the
        // tips dialog.
        assertTrue(failed.contains("[hrbm_apphome] showForm bos_list bill=hrbm_dataexecrecord MainNewTabPage"));
        assertTrue(failed.contains("[hrbm_dataupgradetips] close"));
    }

    /**
     * From a form the cloud label is the cloudName parameter and no cloud numbers are returned;
     * from the list the names and numbers come from the given record ids.
     */
    @Test
    void retryConfirmShowsCloudsAndReturnsCloudNumbersOnlyForList() {
        // The string ends at 'params': so each call appends its own params object.
        final String confirm = "'store':{" + CLOUDS + "},'parent':{'form':'hrbm_apphome'},'form':'hrbm_retryconfirm','steps':['op ok'],'params':";
        final String form = run(confirm + "{'source':'FORM','cloudName':'云X'}");
        assertTrue(form.contains("label cloud = 云X\n[hrbm_retryconfirm] returnDataToParent {action=retry_confirm}\n[hrbm_retryconfirm] close"));
        final String list = run(confirm + "{'source':'LIST','recordIds':[2,1]}");
        // Ids [2,1] give names 云2、云1 and numbers [c2, c1] in the order of the ids, not the order
        // of the store.
        assertTrue(list.contains("label cloud = 云2、云1\n[hrbm_retryconfirm] returnDataToParent {action=retry_confirm, cloudNumbers=[c2, c1]}"));
    }

    /**
     * The retry task reads the zip of package 1, updates row 100, adds row 102 with its bizobj
     * reference, keeps row 101 and marks the existing record 7 as done.
     */
    @Test
    void retryTaskWritesPublishedZipRowsAndFinishesRecord() throws IOException {
        // The entry is named after the entity it fills; the quote swap is applied here because
        // this text does not pass through run.
        final String zip = file("hrbm_logicentity.json", "[{'id':100,'number':'L1new'},{'id':102,'number':'L3','bizobj':{'id':5}}]".replace('\'', '"'));
        final String out = run("'store':{'hrbm_dataupgrade':[{'id':1,'exportfile':'" + zip + "'},{'id':2}],'hrbm_logicentity':[{'id':100,'number':'L1'},{'id':101}],"
                + "'hrbm_dataexecrecord':[{'id':7,'dataupgrade':{'id':1},'executestatus':'0'}]},'steps':['task " + PKG + "DataUpgradeRetryTask']");
        assertTrue(out.contains("[DataUpgradeRetryTask] task ok"));
        assertEquals("L1new", row("hrbm_logicentity", 100).getString("number"));
        assertEquals(5L, row("hrbm_logicentity", 102).getLong("bizobj.id"));
        // Three rows remain: 100 and 101 from the store plus 102 from the zip.
        assertEquals(3, MemoryStore.rows("hrbm_logicentity").size());
        // Record 7 already exists for package 1, so no second record is added for it.
        assertEquals(1, MemoryStore.rows("hrbm_dataexecrecord").size());
        assertEquals("3", row("hrbm_dataexecrecord", 7).getString("executestatus"));
    }

    /**
     * Package 3 has no execution record, so the task creates one, and when its file cannot be read
     * as a zip the task fails and that record gets status 2, the package's cloud and the error
     * text.
     */
    @Test
    void unreadableZipFailsItsNewRecordAndTheTask() throws IOException {
        final String out = run("'store':{'hrbm_dataupgrade':[{'id':3,'exportfile':'" + file(null, "not a zip")
                + "','bizmodelcloud':{'id':12,'number':'c3'}}]},'steps':['task " + PKG + "DataUpgradeRetryTask']");
        assertTrue(out.contains("[DataUpgradeRetryTask] task failed: 数据包文件读取失败："));
        final List<DynamicObject> records = MemoryStore.rows("hrbm_dataexecrecord");
        assertEquals(1, records.size());
        assertEquals("2", records.get(0).getString("executestatus"));
        assertEquals("c3", records.get(0).getString("bizmodelcloud.number"));
        assertTrue(records.get(0).getString("errormsg").startsWith("数据包文件读取失败："));
    }

    /**
     * Clicking the running task twice shows the progress dialog once, with the task's params, its
     * id and isTaskEnd; clicking an ended task sets isTaskEnd true, shows 100% at once and never
     * starts the progress bar.
     */
    @Test
    void taskClickShowsProgressOnceWithTaskParams() {
        // The steps list is left open after PKG so each call appends the click class, its argument
        // and any later steps.
        final String task = records("3", "1") + ",'task':{'id':'t1','params':{'primaryKeys':[1,2],'version':'V1','cloudNames':['云1']}},'form':'hrbm_apphome','steps':['taskclick " + PKG;
        final String running = run(task + "DataUpgradeRetryTaskClick running','taskclick " + PKG + "DataUpgradeRetryTaskClick running']");
        // Two split pieces mean exactly one showForm line.
        assertEquals(2, running.split("showForm").length);
        assertTrue(running.contains("[hrbm_apphome] showForm hrbm_dataupgradeprogress Modal {cloudNames=[云1], isTaskEnd=false, primaryKeys=[1, 2], taskId=t1, version=V1}"));
        final String ended = run(task + "DataUpgradeRetryTaskClick ended','tick']");
        assertTrue(ended.contains("isTaskEnd=true") && ended.contains("label progress = 100%"));
        assertFalse(ended.contains("progressbarap start"));
    }

    /**
     * The progress dialog shows the share of the given primary keys whose record is done; at 100%
     * it fills and stops the bar and shows the close button, and closing refreshes the parent
     * package form.
     */
    @Test
    void progressShowsShareOfDoneRecordsStopsAtHundredAndRefreshesParentOnClose() {
        // The primaryKeys array is left open so callers finish it, for example with ",3]}".
        final String progress = ",'parent':{'form':'hrbm_dataupgrade'},'form':'hrbm_dataupgradeprogress','params':{'version':'V1','cloudNames':['云1'],'primaryKeys':[1,2";
        // Keys 1, 2 and 3 have statuses 3, 1 and 1, so one of three is done and the label reads
        // 33% with the bar still running.
        final String part = run(records("3", "1", "1") + progress + ",3]},'steps':['tick']");
        assertTrue(part.contains("label progress = 33%") && !part.contains("stop"));
        // Only keys 1 and 2 are passed and both are done, so record 3, which is still updating,
        // does not lower the result below 100%.
        final String done = run(records("3", "3", "1") + progress + "]},'steps':['tick','close']");
        assertTrue(done.contains("label progress = 100%\n[hrbm_dataupgradeprogress] progress progressbarap = 100\n"
                + "[hrbm_dataupgradeprogress] progress progressbarap stop\n[hrbm_dataupgradeprogress] setVisible true [btnclose]"));
        assertTrue(done.contains("[hrbm_dataupgrade] invokeOperation refresh"));
    }
}
