/*
 * Wraps an inflated numbers layout and tags its root view with this controller, so fromView can
 * find the controller from the view alone. addNumber appends one TextView per number with ids 1,
 * 2, 3 and so on. clearNumbers empties the row and calls the onNumbersCleared hook, which
 * subclasses can override. The constructor calls clearNumbers, so that hook already runs before
 * any subclass fields are set.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallalor.lotcaster.R;

public class NumberLayoutController
{
    private View rootView;

    protected LinearLayout numbersContainer;

    public NumberLayoutController(Context context)
    {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.numbers_layout, null);

        this.numbersContainer = rootView.findViewById(R.id.num_layout);

        this.rootView.setTag(R.id.number_layout_controller_identifier, this);

        clearNumbers();
    }

    public void clearNumbers()
    {
        this.numbersContainer.removeAllViews();

        onNumbersCleared();
    }

    public View getView()
    {
        return rootView;
    }

    public void addNumber(String number)
    {
        TextView numberView = createNumberTextView();

        if(number != null)
            numberView.setText(number);

        // The id is taken before the view is added, so the first number gets id 1 and the third
        // gets 3; ids start again from 1 after clearNumbers.
        numberView.setId(numbersContainer.getChildCount() + 1);

        numbersContainer.addView(numberView);
    }

    protected TextView createNumberTextView()
    {
        // attachToRoot is false, so the view gets the container's layout params but is added only
        // by addNumber.
        return (TextView) LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.mytextview, this.numbersContainer, false);
    }

    public void onNumbersCleared()
    {
    }

    public static NumberLayoutController fromView(View view)
    {
        // Returns null for a null view or for a view that was never tagged by this class.
        return view != null ? (NumberLayoutController) view.getTag(R.id.number_layout_controller_identifier) : null;
    }
}
