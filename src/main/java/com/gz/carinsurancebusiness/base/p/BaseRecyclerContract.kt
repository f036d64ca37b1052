/*
 * Contract for views that set up a RecyclerView in initRecyclerView.
 */
package com.gz.carinsurancebusiness.base.p

/**
 * Presenter、View的约束父类统一放在这里.
 * RecycleView 使用
 */
interface BaseRecyclerContract{

    interface BaseView{
        fun initRecyclerView()
    }

}
