/*
 * Wraps an EditText and a clear icon, inflated from R.layout.view_edit, in one ConstraintLayout
 * whose look is set from the MyEditText XML attributes. Only the two- and three-argument
 * constructors call init, which fills the lateinit views, reads the attributes and wires two
 * listeners. The text watcher and the isShowClearImg setter both drive the clear icon's
 * visibility, while the icon's click clears the text unless mOnDeleteClickListener is set.
 */
package com.gz.carinsurancebusiness.widget.edittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.gz.carinsurancebusiness.R

class MyEditText : ConstraintLayout {

    lateinit var editText: EditText

    lateinit var ivDelete: ImageView

    var tvHint: String = ""

    var textColor: Int = resources.getColor(R.color.colorBlackAlpha54)

    var textSize: Float = SizeUtils.sp2px(14f).toFloat()

    var etBackground: Drawable? = null

    var inputType = InputType.TYPE_CLASS_TEXT

    /**
     * When false, the icon is hidden here and the text watcher stops changing its visibility, so
     * it stays hidden.
     */
    var isShowClearImg: Boolean = true
        set(value) {
            field = value
            // If the views were never inflated (the one-argument constructor), reading a lateinit
            // view throws, and that exception is swallowed here.
            try {
                ivDelete.visibility = if (value && editText.text.isNotEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
            }
        }

    /**
     * When set, this replaces the default clear-on-tap behaviour entirely.
     */
    var mOnDeleteClickListener: OnDeleteClickListener? = null

    /**
     * Does not call init, so editText and ivDelete stay uninitialized.
     */
    constructor(context: Context?) : super(context) {}


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }


    fun init(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_edit, this)

        editText = findViewById(R.id.edittext)
        // The inner id is derived from the container's id, which super has already read from the
        // attributes; for example, a container id of 5 gives 105.
        editText.id = this.id + 100
        LogUtils.d("${editText.id}")
        ivDelete = findViewById(R.id.iv_edit_delete)

        var typeAttr = context?.obtainStyledAttributes(attrs, R.styleable.MyEditText)

        this.tvHint = typeAttr?.getString(R.styleable.MyEditText_hint) ?: ""
        // Falls back to colorBlackAlpha54 when the attribute is missing or the context is null.
        textColor = typeAttr?.getInt(R.styleable.MyEditText_textColor, resources.getColor(R.color.colorBlackAlpha54))
                ?: resources.getColor(R.color.colorBlackAlpha54)
        // getDimension returns pixels, which is why the size is later applied with
        // COMPLEX_UNIT_PX; for example, a default of 14sp at scale 2.0 gives 28px.
        textSize = typeAttr?.getDimension(R.styleable.MyEditText_textSize, textSize) ?: textSize
        etBackground = typeAttr?.getDrawable(R.styleable.MyEditText_background)
        inputType = typeAttr?.getInteger(R.styleable.MyEditText_inputType, InputType.TYPE_CLASS_TEXT)
                ?: InputType.TYPE_CLASS_TEXT
        var isSingleLine = typeAttr?.getBoolean(R.styleable.MyEditText_singleLine, true) ?: true

        // All attribute values must be read before this point, because the TypedArray can't be
        // used after recycling.
        typeAttr?.recycle()

        editText.hint = tvHint
        editText.setTextColor(textColor)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        editText.background = etBackground
        // A false value leaves maxLines as the layout sets it.
        if (isSingleLine)
            editText.maxLines = 1
        editText.inputType = inputType
        editText.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)

        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener?.onClick(ivDelete)
                } else {
                    editText.text.clear()
                }
            }
        })

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (isShowClearImg == true) {
                    // The icon shows only for non-empty text; a null Editable counts as length 0.
                    if (s?.length ?: 0 > 0) ivDelete.visibility = View.VISIBLE
                    else ivDelete.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


    }


    fun setText(tv: String) {
        editText.setText(tv)
    }

    /**
     * Returns the EditText's live Editable, so changes to it change the field's text.
     */
    fun getText(): Editable {
        return editText.text
    }

    interface OnDeleteClickListener {
        fun onClick(view: View)
    }




}
