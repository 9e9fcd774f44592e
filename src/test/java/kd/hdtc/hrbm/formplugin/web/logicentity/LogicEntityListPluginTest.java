/*
 * Tests the logic entity list in export mode and in plain mode. run loads three entities, filters
 * the list to numbers like P%, and refreshes it.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import kd.hdtc.hrbm.example.ScenarioRunner;
import org.junit.jupiter.api.Test;

class LogicEntityListPluginTest {

    private static List<String> run(String params) {
        return ScenarioRunner.run(("{'isv':'kdtest','store':{'hrbm_logicentity':[{'id':1,'number':'P1'},{'id':2,'number':'P2'},"
            + "{'id':3,'number':'Q3'}]},'form':'hrbm_logicentity','params':" + params
            + ",'filters':[['number','like','P%']],'steps':['op refresh']}").replace('\'', '"'));
    }

    @Test
    void exportModeCountsFilteredRowsAndShowsOnce() {
        // In export mode the list turns off the column hyperlink, hides its toolbar and opens the
        // export dialog once, even after the refresh step, with a count of 2 because only P1 and
        // P2 match the filter; the %1$s placeholder stays unfilled in the content.
        final List<String> lines = run("{'isExport':true,'entityNumber':'le1'}");
        assertEquals("[hrbm_logicentity] hyperlink listcolumnap false", lines.get(0));
        final List<String> shown = lines.stream().filter(l -> l.contains("showForm")).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith("[hrbm_logicentity] showForm hies_exportplugin Modal {OprCategory=export_from_expttpl, "
            + "content=仅导出已生效数据。当前操作将导出2条%1$s。确认要继续吗？, entityname=逻辑实体, exportModle=Tpl, exportType=Filter, formId=le1"));
        assertTrue(lines.contains("[hrbm_logicentity] setVisible false [_toolbar_]"));
    }

    /**
     * Without params the refresh neither opens a dialog nor changes the store.
     */
    @Test
    void plainOpenKeepsListAsItIs() {
        assertEquals("[[hrbm_logicentity] refresh, store changes:]", run("{}").toString());
    }
}
