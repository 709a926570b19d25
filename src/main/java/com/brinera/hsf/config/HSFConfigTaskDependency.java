/*
 * When the config tree is entered, the HSF web service configuration task is deselected and
 * disabled if no HSF servers are installed; if the task is absent from the tree, nothing changes.
 */
package com.brinera.hsf.config;

import com.brinera.cis.config.dependencies.TaskDependency;
import com.brinera.config.wizard.ConfigTree;
import com.brinera.config.wizard.TaskObject;

public class HSFConfigTaskDependency extends TaskDependency {

  public void proccessEntering(ConfigTree configTree)
  {
    TaskObject hsfWebServiceConfigTask = configTree.getTaskObject("HSF",
                                                                  "HSFWebServiceConfiguration");
    int installedServersCount = HsfConfigUtil.getInstance().getInstalledServers().size();

    if ((hsfWebServiceConfigTask != null) && (installedServersCount == 0))
    {
      // Both flags are cleared, so the task is neither chosen nor open to being chosen again.
      hsfWebServiceConfigTask.setSelected(false);
      hsfWebServiceConfigTask.setEnabled(false);
    }
  }
}
