/*
 * Tests the schedule quest dialog, which picks an info type, timeline and multi-line setting and
 * returns the matching main entity and template. run loads employee (2), assignment (3) and le5
 * (5) entities and two templates, sets the mainentity param, runs the steps and drops label lines
 * from the output.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import kd.hdtc.hrbm.example.ScenarioRunner;
import org.junit.jupiter.api.Test;

class ScheduleQuestEditPluginTest {

    private static List<String> run(String mainEntity, String steps) {
        final List<String> lines = ScenarioRunner.run(("{'store':{'hrbm_logicentity':[{'id':2,'number':'hrpi_employee'},"
            + "{'id':3,'number':'hrpi_assignment'},{'id':5,'number':'le5'}],'hrbm_tempmapping':[{'id':11,'rule':'4_1_1'},"
            + "{'id':12,'rule':'5_0_1'}]},'form':'hrbm_schedulequest','params':{'mainentity':'" + mainEntity
            + "'},'steps':[" + steps + "]}").replace('\'', '"'));
        return lines.stream().filter(line -> !line.contains("] label ")).collect(Collectors.toList());
    }

    /**
     * For main entity 5 the dialog defaults to infotype 4, timeline 1 and mulline 1; ok with
     * timeline set but no mode shows a message and stays open, and after mode 2 it returns entity
     * 2 (hrpi_employee) and template 11, whose rule 4_1_1 matches those three values.
     */
    @Test
    void defaultsForLogicEntityAndModeRequiredOnTimeline() {
        assertEquals("[[hrbm_schedulequest] value infotype = 4, [hrbm_schedulequest] value timeline = 1, "
                + "[hrbm_schedulequest] value mulline = 1, [hrbm_schedulequest] message 需要带时间轴时，时间轴约束模式不能为空, "
                + "[hrbm_schedulequest] returnDataToParent {mainentity=2, mulline=1, template=11, timeconstraintmode=2, timeline=1}, "
                + "[hrbm_schedulequest] close, store changes:]",
            run("5", "'click btnok','set timeconstraintmode 2','click btnok'").toString());
    }

    /**
     * Infotype 5 with no timeline returns entity 3 (hrpi_assignment) and template 12 (rule 5_0_1),
     * and the empty mode is accepted without a message.
     */
    @Test
    void assignmentTypeWithoutTimelineNeedsNoMode() {
        assertEquals("[[hrbm_schedulequest] returnDataToParent {mainentity=3, mulline=1, template=12, timeconstraintmode=null, "
                + "timeline=0}, [hrbm_schedulequest] close, store changes:]",
            run("x", "'set infotype 5','set timeline 0','set mulline 1','click btnok'").toString());
    }
}
