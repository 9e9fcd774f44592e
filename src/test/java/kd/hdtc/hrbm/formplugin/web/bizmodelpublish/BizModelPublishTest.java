/*
 * Runs the publish list and its home page through ScenarioRunner scenarios and checks the printed
 * page lines. The cases cover the logic entity F7, which page the home loads, zipping the records
 * of the selected rows, opening the home for a row, and closing.
 */
package kd.hdtc.hrbm.formplugin.web.bizmodelpublish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.stub.FormRuntime;
import kd.hdtc.hrbm.example.ScenarioRunner;

class BizModelPublishTest {

    /**
     * Three publish configs with one record each. Record 12 has no content, and record 13 belongs
     * to config 3; the download case re-points record 13 to config 1 so that config 3 has no
     * records.
     */
    private static final String LIST = "'form':'hrbm_bizmodelpublish','list':true,'store':{'hrbm_bizmodelpublish':[{'id':1},{'id':2},{'id':3}],"
            + "'hrbm_bizmodelrecord':[{'id':11,'bizmodelpublish':{'id':1},'number':'R1','content':'c1'},"
            + "{'id':12,'bizmodelpublish':{'id':2},'number':'R2'},{'id':13,'bizmodelpublish':{'id':3},'number':'R3'}]},";
    private static final String HOME = "[hrbm_bizmodelpublishhome] ";

    private static List<String> run(String json) {
        // Scenarios are written with single quotes and turned into JSON by swapping each single
        // quote for a double one; every run also sets the isv value.
        return ScenarioRunner.run(("{'isv':'kdtest'," + json + "}").replace('\'', '"'));
    }

    @Test
    void logicEntityF7OpensTreeWithCaption() {
        assertEquals("[hrbm_bizmodelpublish] f7 logicentity hrbm_logicentitytreef7 发布逻辑实体 rows [100, 101]",
                run("'store':{'hrbm_logicentity':[{'id':100},{'id':101}]},'form':'hrbm_bizmodelpublish','steps':['f7 logicentity']").get(0));
    }

    @Test
    void homeShowsListOrProcessPage() {
        // Without loadConfigPage the home shows the publish list bill in its content container.
        // With loadConfigPage=1 it shows the process page instead and caches that page's id as
        // page2.
        assertEquals(HOME + "showForm null bill=hrbm_bizmodelpublish InContainer target=content {closePublishHomePage=1}",
                run("'form':'hrbm_bizmodelpublishhome'").get(0));
        // The second half opens the home directly through FormRuntime, so the runtime is reset
        // first and the line list starts empty.
        FormRuntime.reset();
        final FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("hrbm_bizmodelpublishhome");
        parameter.setCustomParam("loadConfigPage", "1");
        final FormView home = FormRuntime.openForm(parameter, null, null);
        assertEquals(HOME + "showForm hrbm_bizmodelpubprocess InContainer target=content {closePublishHomePage=1}", FormRuntime.lines().get(0));
        assertEquals("page2", home.getPageCache().get("BizModelPublishProcessPageId"));
    }

    @Test
    void downcicdZipsRecordsOfSucceededRowsOrFails() throws IOException {
        // Selecting configs 1 and 2 yields records 11 and 12. The first line carries the zip path
        // after the download prefix, and the second carries the success message.
        final List<String> lines = run(LIST + "'steps':['select 1,2','op downcicd']");
        assertEquals("[hrbm_bizmodelpublish] success 下载成功", lines.get(1));
        try (ZipFile zip = new ZipFile(lines.get(0).substring("[hrbm_bizmodelpublish] download ".length()))) {
            // Entries follow record order, and 12_R2.json is present even though record 12 has no
            // content; 11_R1.json starts with c, taken from content c1.
            assertEquals("[11_R1.json, 12_R2.json]", zip.stream().map(Object::toString).collect(Collectors.toList()).toString());
            assertEquals('c', zip.getInputStream(zip.getEntry("11_R1.json")).read());
        }
        // After record 13 is re-pointed to config 1, selecting config 3 finds no records, so the
        // only line is the failure message and nothing is stored.
        assertEquals("[[hrbm_bizmodelpublish] error 下载失败, store changes:]",
                run(LIST.replace("'bizmodelpublish':{'id':3}", "'bizmodelpublish':{'id':1}") + "'steps':['select 3','op downcicd']").toString());
    }

    @Test
    void transferOpensHomeOfFocusedRow() {
        // A transfer with no selection gives a tip. After selecting 2 then 1, the home opens with
        // row key 2, the first key in the selection, and its next line shows the process page
        // loading.
        final List<String> lines = run(LIST + "'steps':['op donothing_transfer','select 2,1','op donothing_transfer']");
        assertEquals("[hrbm_bizmodelpublish] tip 请选择要执行的数据。", lines.get(0));
        assertEquals("[hrbm_bizmodelpublish] showForm hrbm_bizmodelpublishhome MainNewTabPage {currentSelectedRowKey=2, loadConfigPage=1}", lines.get(1));
        assertTrue(lines.get(2).startsWith(HOME + "showForm hrbm_bizmodelpubprocess"));
    }

    @Test
    void closingListClosesHomeOnlyWhenFlagged() {
        // The home closes itself after go and close. A list opened directly under a home parent
        // writes only its own close and no store changes once the first line is dropped.
        assertTrue(run("'form':'hrbm_bizmodelpublishhome','steps':['go','close']").contains(HOME + "close"));
        assertEquals("[hrbm_bizmodelpublish] close, store changes:]", run("'parent':{'form':'hrbm_bizmodelpublishhome'},"
                + "'form':'hrbm_bizmodelpublish','list':true,'steps':['close']").toString().split(", ", 2)[1]);
    }
}
