// Stand-in for the platform: the hdtc base of list plug-ins.
package kd.hdtc.hrdbs.formplugin.web;

import kd.bos.form.plugin.AbstractFormPlugin;

public class HDTCDataBaseList extends AbstractFormPlugin {
}
