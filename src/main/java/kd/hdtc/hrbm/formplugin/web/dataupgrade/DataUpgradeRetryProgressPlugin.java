/*
 * Progress page for a data-upgrade retry run. initialize registers the page as listener on
 * progressbarap, and afterCreateNewData fills the version and cloud labels from the show
 * parameters. afterBindData either shows 100% at once when isTaskEnd is "true" or starts the bar.
 * Each progress tick counts the execution records in primaryKeys whose executestatus is "3" and
 * turns that share into a percentage; at 100 the bar stops and the close button appears. On close
 * the page detaches from the background task, shows the task, and refreshes its parent.
 */
package kd.hdtc.hrbm.formplugin.web.dataupgrade;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.form.IFormView;
import kd.bos.form.control.Label;
import kd.bos.form.control.ProgressBar;
import kd.bos.form.control.events.ProgressEvent;
import kd.bos.form.control.events.ProgresssListener;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.dataupgrade.IDataExecRecordDomainService;
import kd.hdtc.hrbm.common.constant.dataupgrade.DataUpgradeConstants;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hr.hbp.business.bgtask.HRBackgroundTaskHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * 数据包更新进度页面插件
 */
public final class DataUpgradeRetryProgressPlugin extends HRDataBaseEdit implements ProgresssListener, DataUpgradeConstants {
	private static final String BTN_CLOSE = "btnclose";

	private static IDataExecRecordDomainService dataExecRecordDomainService = ServiceFactory.getService(IDataExecRecordDomainService.class);

	@Override
	public void initialize() {
		super.initialize();
		final ProgressBar bar = getView().getControl("progressbarap");
		// The listener must be in place before afterBindData starts the bar, otherwise onProgress
		// is never called.
		bar.addProgressListener(this);
	}

	@Override
	public void afterCreateNewData(EventObject event) {
		super.afterCreateNewData(event);
		final Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
		// cloudNames is expected to be present; its entries are joined with "、" into the cloud
		// label.
		final List<String> cloudNames = (List<String>) customParams.get("cloudNames");
		Label version = getControl("version");
		version.setText(String.valueOf(customParams.get("version")));
		Label cloud = getControl("cloud");
		cloud.setText(cloudNames.stream().collect(Collectors.joining("、")));
		// The close button stays hidden until onProgress reaches 100%.
		getView().setVisible(Boolean.FALSE, new String[] { BTN_CLOSE });
	}

	@Override
	public void afterBindData(EventObject event) {
		super.afterBindData(event);
		// The flag is compared as the text "true"; any other value starts live polling.
		if ("true".equals(getView().getFormShowParameter().getCustomParam("isTaskEnd"))) {
			final Label progress = getView().getControl("progress");
			progress.setText("100%");
		} else {
			final ProgressBar bar = getView().getControl("progressbarap");
			bar.start();
		}
	}

	@Override
	public void onProgress(ProgressEvent event) {
		// Ids of the execution records being tracked; if they are absent or empty, the tick
		// returns without updating anything.
		final List<Object> primaryKeys = (List<Object>) getView().getFormShowParameter().getCustomParam("primaryKeys");
		if (CollectionUtils.isEmpty(primaryKeys)) {
			return;
		}
		final QFilter filter = new QFilter("id", "in", primaryKeys);
		final QFilter stuFilter = new QFilter("executestatus", "=", STATUS_DONE);
		final int count = dataExecRecordDomainService.count(new QFilter[] { filter, stuFilter });
		final Label progress = getView().getControl("progress");
		// Integer division truncates, so 2 of 3 finished records gives 200 / 3 = 66.
		final int percent = count * 100 / primaryKeys.size();
		progress.setText(percent + "%");
		event.setProgress(percent);
		if (percent >= 100) {
			final ProgressBar bar = getView().getControl("progressbarap");
			bar.stop();
			getView().setVisible(Boolean.TRUE, new String[]{BTN_CLOSE});
		}
	}

	@Override
	public void beforeClosed(BeforeClosedEvent event) {
		super.beforeClosed(event);
		// removeProgressPageId runs whenever a main view exists, but the background task is shown
		// only when a taskId is present.
		String taskId = (String) getView().getFormShowParameter().getCustomParam("taskId");
		final IFormView mainView = this.getView().getMainView();
		if (mainView != null) {
			HRBackgroundTaskHelper.getInstance().removeProgressPageId(mainView, taskId);
		}

		if (taskId != null) {
			HRBackgroundTaskHelper.getInstance().showBaskgroundTask(taskId);
		}
		IFormView parentView = getView().getParentView();
		if(null != parentView) {
			parentView.invokeOperation("refresh");
			// Pushes the parent's queued refresh to the client in this response, since this page
			// is closing.
			getView().sendFormAction(parentView);
		}
	}

}
