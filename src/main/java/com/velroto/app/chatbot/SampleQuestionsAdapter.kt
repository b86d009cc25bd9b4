/*
 * Shows sample questions as rows in a RecyclerView and passes the text of a tapped row to the
 * click callback supplied at construction. submitList replaces the whole list and redraws every
 * row. A question whose text is null appears as a blank row and does nothing when tapped.
 */
package com.velroto.app.chatbot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R
import com.velroto.repo.entity.task.Question

/**
 * 示例问题适配器
 */
class SampleQuestionsAdapter(
    private val onQuestionClick: (String) -> Unit
) : RecyclerView.Adapter<SampleQuestionsAdapter.QuestionViewHolder>() {
    
    /**
     * The adapter keeps its own list, so later changes to the list passed into submitList do not
     * change the rows.
     */
    private val questions = mutableListOf<Question>()
    
    fun submitList(newQuestions: List<Question>) {
        questions.clear()
        questions.addAll(newQuestions)
        // The whole list is replaced with no diff, so every visible row is rebound.
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chatbot_sample_questions, parent, false)
        return QuestionViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(questions[position])
    }
    
    override fun getItemCount(): Int = questions.size
    
    inner class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout must contain a TextView with the platform text1 id; otherwise
         * findViewById returns null and assigning it to this non-null field throws.
         */
        private val tvQuestion: TextView = itemView.findViewById(android.R.id.text1)
        
        fun bind(question: Question) {
            tvQuestion.text = question.question_text ?: ""
            itemView.setOnClickListener {
                question.question_text?.let { onQuestionClick(it) }
            }
        }
    }
}
