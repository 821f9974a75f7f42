/*
 * Gives fragments a shared lifecycle frame. onAttach stores the context. onCreateView inflates the
 * subclass layout from getLayoutId and then calls onContextReady. onDestroyView calls
 * onViewReleased after the framework has torn down the view.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    val cachedViews: MutableMap<Int, View> = mutableMapOf()
    lateinit var attachedContext: Context

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun onContextReady(attachedContext: Context)

    abstract fun onViewReleased()


    // 当 Fragment 添加到宿主中时被调用
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 保存上下文引用
        attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 配置布局和初始化视图
        val view = inflater.inflate(getLayoutId(), container, false)
        // Called before the inflated view is returned, so the subclass cannot reach it through
        // getView yet. attachedContext is already set here because onAttach runs before
        // onCreateView.
        onContextReady(attachedContext)
        return view
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewReleased()
    }


}
