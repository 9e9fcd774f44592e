// Stand-in for the platform: the hdtc base of edit-form plug-ins.
package kd.hdtc.hrdbs.formplugin.web;

import kd.bos.form.plugin.AbstractFormPlugin;

public class HDTCDataBaseEdit extends AbstractFormPlugin {
}
