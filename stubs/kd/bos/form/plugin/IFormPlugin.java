// Stand-in for the platform: a form plug-in: the events the platform sends it.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClientCallBackEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;

/**
 * Only some of the platform's form plug-in events are declared here; the platform interface has
 * more.
 */
public interface IFormPlugin {

    void preOpenForm(PreOpenFormEventArgs e);

    void registerListener(EventObject e);

    void initialize();

    void afterCreateNewData(EventObject e);

    void beforeBindData(EventObject e);

    void afterBindData(EventObject e);

    void beforeDoOperation(BeforeDoOperationEventArgs args);

    void afterDoOperation(AfterDoOperationEventArgs args);

    void propertyChanged(PropertyChangedArgs args);

    void clientCallBack(ClientCallBackEvent event);

    void confirmCallBack(MessageBoxClosedEvent event);

    void closedCallBack(ClosedCallBackEvent event);

    void beforeClosed(BeforeClosedEvent event);

    void billListHyperLinkClick(HyperLinkClickArgs args);
}
