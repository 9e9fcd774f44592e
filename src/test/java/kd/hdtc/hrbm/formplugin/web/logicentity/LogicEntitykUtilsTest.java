/*
 * Tests the LogicEntitykUtils helpers for a logic entity's field entry: the check for missing
 * extension attribute names, the locking of cells by row ownership, the bounds of the entry index
 * and the alias read from a field's config. view resets FormRuntime, sets the current isv to
 * kdtest and builds a form whose model holds the given entryentity rows, so each call starts with
 * no output.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.Collections;

import kd.bos.form.FormShowParameter;
import kd.bos.isv.ISVService;
import kd.bos.mvc.form.FormView;
import kd.bos.stub.FormRuntime;
import kd.bos.stub.MemoryStore;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;
import org.junit.jupiter.api.Test;

class LogicEntitykUtilsTest {

    private static FormView view(String rows) {
        FormRuntime.reset();
        ISVService.setCurrentIsv("kdtest");
        return new FormView("le", null, new FormShowParameter(), null, Collections.emptyMap(), Collections.emptyMap(),
            MemoryStore.fromMap("le", JSON.parseObject(("{'entryentity':[" + rows + "]}").replace('\'', '"'))));
    }

    @Test
    void checkListsOwnAndOtherIsvRowsMissingExtAttr() {
        final HDTCDataBaseEdit plugin = new HDTCDataBaseEdit();
        // a is own and c is another isv's non-extended row and both lack a name, so both are
        // listed; b is extended, d is a TextField and e already has a name, so none of them is
        // listed.
        plugin.setView(view("{'ename':'a','fieldtype':'AmountField','eisv':'kdtest'},"
            + "{'ename':'b','fieldtype':'AssistantField','eisv':'isv2','extend':true},"
            + "{'ename':'c','fieldtype':'BasedataPropField','eisv':'isv2'},{'ename':'d','fieldtype':'TextField','eisv':'kdtest'},"
            + "{'ename':'e','fieldtype':'AmountField','eisv':'kdtest','fieldextattrname':'x'}"));
        assertFalse(LogicEntitykUtils.checkEntryEntity(plugin));
        assertEquals("[[le] message 必填项缺失 | 属性“a”的扩展属性名称不能为空。\\n属性“c”的扩展属性名称不能为空。\\n]",
            FormRuntime.lines().toString());
        // With a single valid row the check passes and shows nothing.
        plugin.setView(view("{'ename':'e','fieldtype':'AmountField','eisv':'kdtest','fieldextattrname':'x'}"));
        assertTrue(LogicEntitykUtils.checkEntryEntity(plugin));
        assertTrue(FormRuntime.lines().isEmpty());
    }

    /**
     * Row 0 is an effective own row, locked and then given back its attribute name; row 1 is
     * synced with isv KDTEST and also loses the name; row 2 with otherImportProp loses only type
     * and name; row 3 an own TextField loses the name; row 4 extended is locked almost entirely.
     */
    @Test
    void controlEntryLocksCellsByRowOwnership() {
        final FormView view = view("{'fieldtype':'AmountField','eisv':'kdtest','ecusstatus':'1'},"
            + "{'fieldtype':'TextField','eisv':'KDTEST','sync':true},{'fieldtype':'AmountField','eisv':'kdtest','otherImportProp':7},"
            + "{'fieldtype':'TextField','eisv':'kdtest'},{'fieldtype':'AmountField','eisv':'kdtest','extend':true}");
        LogicEntitykUtils.controlEntry(view, view.getModel());
        assertEquals("[[le] setEnable false row 0 [fieldtype, epropkey, fieldextattrname, fieldconfig], "
            + "[le] setEnable true row 0 [fieldextattrname], "
            + "[le] setEnable false row 1 [fieldtype, epropkey, fieldextattrname, fieldconfig], "
            + "[le] setEnable false row 1 [fieldextattrname], [le] setEnable false row 2 [fieldtype, fieldextattrname], "
            + "[le] setEnable false row 3 [fieldextattrname], [le] setEnable false row 4 [ename, fieldtype, epropkey, must, "
            + "ebizrule, fieldextattrname, fieldconfig, proptype, proplabelmul, eindex, edescription]]", FormRuntime.lines().toString());
    }

    /**
     * The max index is at least 300, for an empty entry or rows below it, and otherwise the
     * largest eindex (450); the next index adds 10 but stops at 9999, so 9995 gives 9999.
     */
    @Test
    void indexesStayWithinBounds() {
        assertEquals(300, LogicEntitykUtils.getEntryMaxIndex(view("").getModel().getEntryEntity("entryentity")));
        assertEquals(300, LogicEntitykUtils.getEntryMaxIndex(view("{'eindex':120},{'eindex':290}").getModel()
            .getEntryEntity("entryentity")));
        assertEquals(450, LogicEntitykUtils.getEntryMaxIndex(view("{'eindex':450},{'eindex':310}").getModel()
            .getEntryEntity("entryentity")));
        assertEquals(460, LogicEntitykUtils.getEntryNextIndex(450));
        assertEquals(9999, LogicEntitykUtils.getEntryNextIndex(9995));
    }

    /**
     * Only dialog field types such as BasedataPropField and AssistantField take the caption from
     * the config JSON; AmountField with an empty config and CurrencyField even with a caption
     * return null.
     */
    @Test
    void aliasComesFromConfigCaptionOfDialogTypesOnly() {
        assertEquals("部门.名称", LogicEntitykUtils.getAlias("BasedataPropField", "{\"caption\":\"部门.名称\",\"value\":\"x\"}"));
        assertEquals("组1", LogicEntitykUtils.getAlias("AssistantField", "{\"caption\":\"组1\"}"));
        assertNull(LogicEntitykUtils.getAlias("AmountField", ""));
        assertNull(LogicEntitykUtils.getAlias("CurrencyField", "{\"caption\":\"c\"}"));
    }
}
