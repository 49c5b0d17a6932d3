/*
 * Shows car prices for one company above the list of all companies, both taken from the fragment's
 * arguments. newInstance stores the company, which may be null, and the companies as a JSON array
 * string. onViewCreated decodes that array with Gson and joins the names with commas.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.car

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import vcc.mobilenewsreader.mutilappnews.R

/** Car prices: the chosen company (all when none) among the companies. */
class CarFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_car, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument must be a JSON array of strings. For example, ["A","B"] decodes to two
        // names and shows as "A, B".
        val companies = Gson().fromJson(requireArguments().getString(COMPANIES), Array<String>::class.java)
        // requireArguments means the fragment must be built through newInstance or be given
        // arguments some other way.
        view.findViewById<TextView>(R.id.tv_car_company).text = requireArguments().getString(COMPANY) ?: getString(R.string.car_all)
        view.findViewById<TextView>(R.id.tv_car_companies).text = companies.joinToString(", ")
    }

    companion object {
        const val COMPANY = "CarFragment_company"
        const val COMPANIES = "CarFragment_companies"

        fun newInstance(company: String?, companiesJson: String): CarFragment {
            val fragment = CarFragment()
            fragment.arguments = Bundle().apply {
                putString(COMPANY, company)
                putString(COMPANIES, companiesJson)
            }
            return fragment
        }
    }
}
