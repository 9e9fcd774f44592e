/*
 * Checks the field-item dialogs for amount, assistant and base-data-property fields through
 * ScenarioRunner. It covers which combo options each dialog offers, how a value passed in params
 * is restored, and what each dialog hands back to its parent before closing.
 */
package kd.hdtc.hrbm.formplugin.web.common.metadatafield.fielditem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.hdtc.hrbm.example.ScenarioRunner;
import org.junit.jupiter.api.Test;

class FieldItemsEditPluginTest {

    /**
     * Base data dept maps to metadata 500 (fields name, tmp, number) and pos maps to 600 (field
     * level). tmp is marked dbignore and is absent from every expected prop combo. The params
     * object is left open so that each test can append a value or close it.
     */
    private static final String META = "'store':{'bos_formmeta':[{'id':500,'fields':[{'name':'name','displayname':'名称'},"
        + "{'name':'tmp','displayname':'临时','dbignore':true},{'name':'number','displayname':'编码'}]},"
        + "{'id':600,'fields':[{'name':'level','displayname':'级别'}]}]},'form':'hrbm_basedatapropitems',"
        + "'params':{'baseDataMap':{'dept':{'ename':'部门','epropkey':'dept','baseEntityId':'500'},"
        + "'pos':{'ename':'岗位','epropkey':'pos','baseEntityId':'600'}}";

    private static String run(String scenario) {
        // Wraps the fragment in braces, swaps single quotes for double quotes, and compares the
        // whole printed line list as one string.
        return ScenarioRunner.run(("{" + scenario + "}").replace('\'', '"')).toString();
    }

    @Test
    void amountOffersParentCurrencyRowsAndReturnsEarlierChoice() {
        // The offered options are the named CurrencyField rows of the parent, so cur3 (no ename)
        // and the amount row are left out. The preset cur2 is selected and returned with its
        // caption 币别2.
        assertEquals("[[hrbm_amountitems] combo selectcurrentcy = [cur1=币别1, cur2=币别2], [hrbm_amountitems] value selectcurrentcy = cur2, "
                + "[hrbm_amountitems] returnDataToParent {alias=币别2, value={\"value\":\"cur2\",\"caption\":\"币别2\"}}, "
                + "[hrbm_amountitems] close, store changes:]",
            run("'parent':{'form':'hrbm_logicentity','data':{'entryentity':[{'ename':'币别1','epropkey':'cur1','fieldtype':"
                + "'CurrencyField'},{'ename':'金额','epropkey':'amt','fieldtype':'AmountField'},{'ename':'币别2','epropkey':'cur2',"
                + "'fieldtype':'CurrencyField'},{'epropkey':'cur3','fieldtype':'CurrencyField'}]}},'form':'hrbm_amountitems',"
                + "'params':{'value':{'value':'cur2'}},'steps':['click btnok']"));
    }

    @Test
    void assistantReturnsEarlierGroup() {
        // Caption 组1 is restored from params. Clicking selecttype opens the group picker, but with
        // no reply the earlier value g1 is what gets returned.
        assertEquals("[[hrbm_assistantitems] value selecttype = 组1, "
                + "[hrbm_assistantitems] showForm ide_select_assitant_group Modal {propertyName=selecttype}, "
                + "[hrbm_assistantitems] returnDataToParent {alias=组1, value={\"caption\":\"组1\",\"value\":\"g1\"}}, "
                + "[hrbm_assistantitems] close, store changes:]",
            run("'form':'hrbm_assistantitems','params':{'value':{'value':'g1','caption':'组1'}},"
                + "'steps':['click selecttype','click btnok']"));
    }

    @Test
    void assistantTakesGroupChosenInSelectForm() {
        // Each click opens the group picker. A reply for another propertyName changes nothing, and
        // only the reply for selecttype sets 民族 with value grp_nation.
        final String shown = "[hrbm_assistantitems] showForm ide_select_assitant_group Modal {propertyName=selecttype}, "
                + "[ide_select_assitant_group] close, ";
        assertEquals("[" + shown + shown + "[hrbm_assistantitems] value selecttype = 民族, [hrbm_assistantitems] returnDataToParent "
                + "{alias=民族, value={\"caption\":\"民族\",\"value\":\"grp_nation\"}}, [hrbm_assistantitems] close, store changes:]",
            run("'form':'hrbm_assistantitems','steps':['click selecttype','reply [{\\'propertyName\\':\\'other\\',\\'alias\\':\\'甲\\'}]',"
                + "'click selecttype','reply [{\\'propertyName\\':\\'selecttype\\',\\'alias\\':\\'民族\\',\\'value\\':\\'grp_nation\\'}]','click btnok']"));
    }

    @Test
    void baseDataPropRestoresEarlierChoice() {
        // Restoring dept lists pos and dept, loads dept's display props, clears refdisplayprop and
        // then sets it to number. The returned alias joins the two captions as 部门.编码.
        assertEquals("[[hrbm_basedatapropitems] combo refbasefield = [pos=岗位, dept=部门], "
                + "[hrbm_basedatapropitems] combo refdisplayprop = [name=名称, number=编码], [hrbm_basedatapropitems] value refbasefield = dept, "
                + "[hrbm_basedatapropitems] combo refdisplayprop = [name=名称, number=编码], [hrbm_basedatapropitems] value refdisplayprop = null, "
                + "[hrbm_basedatapropitems] value refdisplayprop = number, [hrbm_basedatapropitems] returnDataToParent {alias=部门.编码, type=BasedataPropField, value={\"caption\":\"部门.编码\",\"baseDataNumber\":"
                + "\"dept\",\"baseDataPropNumber\":\"number\",\"baseDataPropName\":\"编码\",\"baseDataName\":\"部门\"}}, "
                + "[hrbm_basedatapropitems] close, store changes:]",
            run(META + ",'value':{'baseDataNumber':'dept','baseDataPropNumber':'number'}},'steps':['click btnok']"));
    }

    @Test
    void baseDataPropNeedsBothChoicesAndReloadsPropsOnFieldChange() {
        // OK fails while either choice is empty. Setting refbasefield reloads the prop combo for
        // that entity and clears the display prop, so level, chosen under pos, is lost on
        // switching to dept, and OK fails again until name is set.
        assertEquals("[[hrbm_basedatapropitems] combo refbasefield = [pos=岗位, dept=部门], "
                + "[hrbm_basedatapropitems] error 基础资料字段或显示属性不能为空，请检查并修改。, "
                + "[hrbm_basedatapropitems] combo refdisplayprop = [level=级别], [hrbm_basedatapropitems] value refdisplayprop = null, "
                + "[hrbm_basedatapropitems] combo refdisplayprop = [name=名称, number=编码], [hrbm_basedatapropitems] value refdisplayprop = null, "
                + "[hrbm_basedatapropitems] error 基础资料字段或显示属性不能为空，请检查并修改。, "
                + "[hrbm_basedatapropitems] returnDataToParent {alias=部门.名称, type=BasedataPropField, value={\"caption\":"
                + "\"部门.名称\",\"baseDataNumber\":\"dept\",\"baseDataPropNumber\":\"name\",\"baseDataPropName\":\"名称\","
                + "\"baseDataName\":\"部门\"}}, [hrbm_basedatapropitems] close, store changes:]",
            run(META + "},'steps':['click btnok','set refbasefield pos','set refdisplayprop level','set refbasefield dept',"
                + "'click btnok','set refdisplayprop name','click btnok']"));
    }
}
