// Stand-in for a renamed outside class: an ActionMode.Callback that hands every call to the one it wraps (a).
package L

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

class i_2(val a: ActionMode.Callback, @Suppress("UNUSED_PARAMETER") view: TextView?) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = a.onCreateActionMode(mode, menu)

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = a.onPrepareActionMode(mode, menu)

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = a.onActionItemClicked(mode, item)

    override fun onDestroyActionMode(mode: ActionMode?) = a.onDestroyActionMode(mode)
}
