/*
 * Handles operations on the publish configuration list after they run. downcicd downloads records
 * for the rows that succeeded. donothing_transfer opens the publish home in a new main tab for the
 * current row. On closing, the list also closes its parent page when it was embedded with
 * closePublishHomePage set to "1", which is how the home page opens it.
 */
package kd.hdtc.hrbm.formplugin.web.bizmodelpublish;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.list.IListView;
import kd.hdtc.hrbm.business.domain.model.IBizModelRecordDomainService;
import kd.hdtc.hrbm.business.domain.model.impl.BizModelRecordDomainServiceImpl;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseList;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 业务模型-发布配置列表插件
 */
public final class BizModelPublishListPlugin extends HDTCDataBaseList {

    /**
     * Created in the constructor and used only by the download path.
     */
    IBizModelRecordDomainService bizModelRecordDomainService;

    /**
     * 构造函数，初始化业务领域服务
     */
    public BizModelPublishListPlugin() {
        super();
        this.bizModelRecordDomainService = new BizModelRecordDomainServiceImpl();
    }

    /**
     * 重载，操作事件处理
     *
     * @param arg AfterDoOperationEventArgs
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs arg) {
        super.afterDoOperation(arg);
        String operateKey = arg.getOperateKey();
        switch (operateKey) {
            case "downcicd":
                //下载按钮操作后处理
                downloadCICD(arg);
                break;
            case "donothing_transfer":
                //跳转至详情首页
                openBizModelPublishHome();
                break;
            default:
                break;
        }
    }

    /**
     * 在关闭前检查是否需要同步关闭父页面，若需要则关闭父页面。
     *
     * @param event BeforeClosedEvent 对象，包含关闭事件相关信息
     */
    @Override
    public void beforeClosed(BeforeClosedEvent event) {
        super.beforeClosed(event);
        IFormView parentView = this.getView().getParentView();
        // The parent closes only when both a parent exists and the flag is exactly "1". A list
        // opened any other way closes alone.
        String closePublishHomePage = (String) this.getView().getFormShowParameter().getCustomParam("closePublishHomePage");
        // 关闭父窗口
        if (null != parentView && "1".equals(closePublishHomePage)) {
            // The close runs on the parent view. The following sendFormAction is what delivers the
            // parent's resulting instructions to the client.
            parentView.invokeOperation("close");
            // 将父窗口的指令发送到前端
            this.getView().sendFormAction(parentView);
        }
    }

    /**
     * 下载CICD
     *
     * @param arg 操作后事件参数
     */
    private void downloadCICD(AfterDoOperationEventArgs arg) {

        // Only primary keys whose operation succeeded are mapped to record ids, so failed rows are
        // never downloaded.
        List<Object> bizModelRecordIdList = bizModelRecordDomainService.getBizModelRecordIdsByIds(arg.getOperationResult().getSuccessPkIds());
        //判断下载结果
        if (bizModelRecordDomainService.downloadRecordByIds(bizModelRecordIdList, this.getView())) {
            //页面缓存中无datanumber时提示下载成功，否则清除该缓存
            if (HRStringUtils.isEmpty(this.getView().getPageCache().get("datanumber"))) {
                // A datanumber entry in the page cache suppresses the success toast once. It is
                // removed instead, so the next successful download shows the toast again.
                this.getView().showSuccessNotification(
                        ResManager.loadKDString("下载成功", "BizModelPublishListPlugin_0", "hdtc-hrbm-formplugin",
                                new Object[0]));
            } else {
                this.getView().getPageCache().remove("datanumber");
            }
        } else {
            this.getView().showErrorNotification(
                    ResManager.loadKDString("下载失败", "BizModelPublishListPlugin_1", "hdtc-hrbm-formplugin",
                            new Object[0]));
        }
    }

    /**
     * 打开BizModelPublishHome
     */
    private void openBizModelPublishHome() {
        // The cast requires a list view. The focused row's primary key identifies the
        // configuration to open.
        Object selectedKey = ((IListView) this.getView()).getCurrentSelectedRowInfo().getPrimaryKeyValue();
        // 初始化参数
        FormShowParameter showParameter = new FormShowParameter();
        //设置单据
        showParameter.setFormId("hrbm_bizmodelpublishhome");
        showParameter.setCaption(ResManager.loadKDString("业务模型发布", "BizModelPublishListPlugin_2",
                "hdtc-hrbm-formplugin", new Object[0]));

        // 设置openstyle
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // 传递参数用于判断是否加载发布配置界面
        showParameter.setCustomParam("loadConfigPage", "1");
        // loadConfigPage makes the home page load the process form instead of the list. The row
        // key is passed along as currentSelectedRowKey.
        showParameter.setCustomParam("currentSelectedRowKey", selectedKey);
        // 打开页面
        this.getView().showForm(showParameter);
    }


}
