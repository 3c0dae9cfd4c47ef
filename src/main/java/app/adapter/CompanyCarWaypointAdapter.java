/*
 * Draws each WayPointsCompanyCar item as one step of a horizontal progress strip. A row has a step
 * icon, two slots that may hold a car marker, left and right connector bars, and a label. getView
 * reads the via index, via state and transport type from the row's own item and compares them with
 * the row position and the list's last index. It colors the connectors first, then sets the end
 * labels, then calls setStepIcon, and finally calls one of the two waypoint-icon helpers, which
 * may overwrite the step icon. Every row is inflated afresh, so the helpers only change what
 * differs from the layout defaults.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privono.app.star.R;
import com.privono.app.star.model.WayPointsCompanyCar;

import java.util.List;

import app.ride.TransportType;
import app.ride.ViaState;

public class CompanyCarWaypointAdapter extends BaseAdapter {
    /**
     * Backing list, indexed directly by row position; getCount and getItem read it, and its last
     * index (size minus one) is the lastPosition passed to the icon helpers and the row treated as
     * the final stop.
     */
    private final List<WayPointsCompanyCar> cars;
    /**
     * Used to resolve every color, drawable and string a row needs, so it must stay valid for as
     * long as rows are drawn.
     */
    private final Context context;

    /**
     * Static, so one inflater is shared by all adapter instances and each constructor call
     * replaces it; getView depends on it having been set by a constructor before any row is drawn.
     */
    private static LayoutInflater inflater = null;

    public CompanyCarWaypointAdapter(Context context, List<WayPointsCompanyCar> cars) {
        this.context = context;
        this.cars = cars;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Left connector primary, right connector dark gray; getView uses this only for the row whose
     * position equals the via index once the state is ARRIVED, splitting colored from uncolored at
     * that step.
     */
    private void setPrimaryAndGrayBackgrounds(View viewLeft, View viewRight) {
        viewLeft.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        viewRight.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
    }

    /**
     * Both connectors primary; getView uses this for rows before the car's point of progress, and
     * for every row once a final-stop leg has arrived.
     */
    private void setBothPrimaryBackgrounds(View viewLeft, View viewRight) {
        viewLeft.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        viewRight.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Both connectors dark gray; getView uses this for rows the car has not reached yet.
     */
    private void setBothGrayBackgrounds(View viewLeft, View viewRight) {
        viewLeft.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
        viewRight.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
    }

    /**
     * Hides both car slots; INVISIBLE rather than GONE keeps their space in the layout, so the row
     * width does not change between rows with and without a car.
     */
    private void hideBothViews(ImageView imageItem, ImageView imageItemMiddle) {
        imageItem.setVisibility(View.INVISIBLE);
        imageItemMiddle.setVisibility(View.INVISIBLE);
    }

    // Steps before the current waypoint (or all steps when viaIdx is -1) get the selected icon.
    private void setStepIcon(int transportType, int i, int viaIdx, ImageView imageStep, int lastPosition) {
        // With viaIdx -1 every position from 0 to 5 gets a selected icon here;
        // setLastWaypointIcons later replaces the icon at the last row and at positions 1 to 5, so
        // only position 0 keeps this result.
        if (viaIdx == -1) {
            if (i == 0) {
                // Selected mapping used throughout: a work trip shows number i+1 at position i and
                // the company icon at 5, while other types show the company icon at 0 and number i
                // at position i; e.g. position 2 is 3_select for a work trip and 2_select
                // otherwise.
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                }

            } else if (i == 1) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                }
            } else if (i == 2) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                }
            } else if (i == 3) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                }
            } else if (i == 4) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                }
            } else if (i == 5) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                }
            }

        } else {

            // Positions before the via index count as passed and use the same selected mapping;
            // e.g. viaIdx 3 selects positions 0, 1 and 2, and positions 3 onward fall to the plain
            // branch below.
            if (viaIdx > i) {
                if (i == 0) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                    }
                } else if (i == 1) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                    }
                } else if (i == 2) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                    }
                } else if (i == 3) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                    }
                } else if (i == 4) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                    }
                } else if (i == 5) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                    }
                }
            } else {
                // At or after the via index the plain icons are used; position 0 has no case here
                // and keeps the layout's image, and positions above 5 are not touched either.
                if (i == 1) {
                    // The last row of a work trip shows the company icon instead of a number. E.g.
                    // a work trip with four rows (lastPosition 3) and viaIdx 2 gives 1_select,
                    // 2_select, then plain 3 at position 2 and company at position 3.
                    if (i == lastPosition) {
                        if (transportType == TransportType.WORK_TRIP.getValue()) {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company));
                        } else {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1));
                        }

                    } else {
                        // Not the last row: work trips show number i+1 and other types number i,
                        // the same numbering as the selected mapping, only unselected.
                        if (transportType == TransportType.WORK_TRIP.getValue()) {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2));
                        } else {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1));
                        }

                    }

                } else if (i == 2) {
                    // Same last-row test as above, one position further: if position 2 is the last
                    // row a work trip shows the company icon, otherwise number 3.
                    if (i == lastPosition) {
                        if (transportType == TransportType.WORK_TRIP.getValue()) {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company));
                        } else {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2));
                        }
                    } else {
                        if (transportType == TransportType.WORK_TRIP.getValue()) {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3));
                        } else {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2));
                        }
                    }

                } else if (i == 3) {
                    if (i == lastPosition) {
                        if (transportType == TransportType.WORK_TRIP.getValue()) {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company));
                        } else {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3));
                        }
                    } else {
                        if (transportType == TransportType.WORK_TRIP.getValue()) {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4));
                        } else {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3));
                        }
                    }

                } else if (i == 4) {
                    if (i == lastPosition) {
                        if (transportType == TransportType.WORK_TRIP.getValue()) {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company));
                        } else {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4));
                        }
                    } else {
                        if (transportType == TransportType.WORK_TRIP.getValue()) {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5));
                        } else {
                            imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4));
                        }
                    }

                } else if (i == 5) {
                    // Position 5 has no lastPosition test: a work trip always gets the company
                    // icon here and other types get number 5.
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5));
                    }

                }
            }
        }
    }

    // Icons for the row where the car currently is.
    private void setWaypointIcons(int transportType,
                                  int viaState,
                                  ImageView imageItem,
                                  ImageView imageItemMiddle,
                                  ImageView imageStep,
                                  int i) {
        // The car is approaching this via point: the car image goes into the first slot, the
        // middle slot is hidden and the step keeps a plain icon. The first slot is never made
        // visible here, so this relies on the freshly inflated layout showing it.
        if (viaState == ViaState.IN_COMING.getValue()) {
            imageItem.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_passenger_car));
            imageItemMiddle.setVisibility(View.INVISIBLE);

            // Positions 0 to 3 follow the plain mapping: work trip number i+1, other types the
            // company icon at 0 and number i elsewhere; e.g. a non-work trip approaching via index
            // 2 shows plain 2 at position 2.
            if (i == 0) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company));
                }

            } else if (i == 1) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1));
                }

            } else if (i == 2) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2));
                }
            } else if (i == 3) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3));
                }

            } else if (i == 5) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4));
                }

            } else if (i == 6) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5));
                }

            }
        } else {
            // Any state other than IN_COMING moves the car to the middle slot and marks this step
            // selected with the same mapping as setStepIcon; e.g. a non-work trip that has arrived
            // at via index 2 shows the car in the middle and 2_select at position 2.
            imageItem.setVisibility(View.INVISIBLE);
            imageItemMiddle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_passenger_car));

            if (i == 0) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                }

            } else if (i == 1) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                }

            } else if (i == 2) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                }

            } else if (i == 3) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                }

            } else if (i == 4) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                }

            } else if (i == 5) {
                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                } else {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                }

            }
        }
    }

    // Icons when the car is heading to the final stop (viaIdx -1).
    private void setLastWaypointIcons(int transportType,
                                      int viaState,
                                      int i,
                                      int lastPosition,
                                      ImageView imageItem,
                                      ImageView imageItemMiddle,
                                      ImageView imageStep) {

        // Called only when viaIdx is -1, so progress is measured against lastPosition instead of a
        // via index; the car appears only on the final row and every earlier row counts as passed.
        if (viaState == ViaState.IN_COMING.getValue()) {
            // The final row holds the car in the first slot with a plain icon: the company icon
            // for a work trip, otherwise the number equal to lastPosition. Only values 1 to 5 have
            // a case, so a one-row list keeps the icon from setStepIcon.
            if (i == lastPosition) {

                imageItem.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_passenger_car));
                imageItemMiddle.setVisibility(View.INVISIBLE);


                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company));
                } else {
                    if (lastPosition == 1) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1));
                    } else if (lastPosition == 2) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2));
                    } else if (lastPosition == 3) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3));
                    } else if (lastPosition == 4) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4));
                    } else if (lastPosition == 5) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5));
                    }
                }

            } else {
                // Rows before the last carry no car and show selected icons for positions 1 to 5;
                // position 0 has no case and keeps what setStepIcon gave it.
                hideBothViews(imageItem, imageItemMiddle);
                if (i == 1) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                    }

                } else if (i == 2) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                    }

                } else if (i == 3) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                    }

                } else if (i == 4) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                    }

                } else if (i == 5) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                    }

                }

            }
        } else {

            // Any state other than IN_COMING puts the car in the middle slot of the final row and
            // selects its icon; e.g. a non-work trip with four rows that has arrived gets 3_select
            // at position 3, while a work trip gets company_select.
            if (i == lastPosition) {

                imageItem.setVisibility(View.INVISIBLE);
                imageItemMiddle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_passenger_car));

                if (transportType == TransportType.WORK_TRIP.getValue()) {
                    imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                } else {
                    if (lastPosition == 1) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                    } else if (lastPosition == 2) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                    } else if (lastPosition == 3) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                    } else if (lastPosition == 4) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                    } else if (lastPosition == 5) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                    }

                }

            } else {
                // Earlier rows are handled the same way as in the IN_COMING branch: both car slots
                // hidden and selected icons for positions 1 to 5, with position 0 left as
                // setStepIcon set it.
                hideBothViews(imageItem, imageItemMiddle);
                if (i == 1) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_1_select));
                    }

                } else if (i == 2) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_2_select));
                    }

                } else if (i == 3) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_3_select));
                    }

                } else if (i == 4) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_4_select));
                    }

                } else if (i == 5) {
                    if (transportType == TransportType.WORK_TRIP.getValue()) {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_company_select));
                    } else {
                        imageStep.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_waypoints_5_select));
                    }

                }


            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call builds a new holder and a new row view, so no visibility, image or color from
        // an earlier row carries over and the helpers below can rely on the layout defaults.
        ViewHolder viewHolder = new ViewHolder();

        View view = inflater.inflate(R.layout.item_waypoints_company_car, null);

        viewHolder.imageItem = view.findViewById(R.id.image_item);
        viewHolder.imageItemMiddle = view.findViewById(R.id.image_item_middle);
        viewHolder.viewLeft = view.findViewById(R.id.view_left);
        viewHolder.imageStep = view.findViewById(R.id.image_step);
        viewHolder.viewRight = view.findViewById(R.id.view_right);
        viewHolder.itemName = view.findViewById(R.id.item_name);


        // Via index, via state and transport type are read from the item at this position, so each
        // row is drawn from its own item's values.
        WayPointsCompanyCar car = cars.get(position);

        // Connector colors for via index k: when IN_COMING, rows from position k onward are gray
        // and earlier rows primary; when ARRIVED, row k is split, later rows gray and earlier rows
        // primary. E.g. viaIdx 1 arrived gives position 0 primary, 1 split, 2 gray.
        if (car.getViaIdx() == 1) {
            if (car.getViaState() == ViaState.IN_COMING.getValue()) {
                if (position > 0) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            } else if (car.getViaState() == ViaState.ARRIVED.getValue()) {
                if (position > 1) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else if (position == 1) {
                    setPrimaryAndGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            }
        }

        // Same pattern with k = 2: IN_COMING grays positions 2 onward, and ARRIVED splits position
        // 2 and grays positions 3 onward.
        if (car.getViaIdx() == 2) {
            if (car.getViaState() == ViaState.IN_COMING.getValue()) {
                if (position > 1) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            } else if (car.getViaState() == ViaState.ARRIVED.getValue()) {
                if (position > 2) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else if (position == 2) {
                    setPrimaryAndGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            }
        }

        // Same pattern with k = 3: IN_COMING grays positions 3 onward, and ARRIVED splits position
        // 3 and grays positions 4 onward.
        if (car.getViaIdx() == 3) {
            if (car.getViaState() == ViaState.IN_COMING.getValue()) {
                if (position > 2) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            } else if (car.getViaState() == ViaState.ARRIVED.getValue()) {
                if (position > 3) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else if (position == 3) {
                    setPrimaryAndGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            }
        }

        // Same pattern with k = 4. Via indexes other than 1 to 4 and -1, and states other than
        // IN_COMING and ARRIVED, match no block and keep the layout's default background.
        if (car.getViaIdx() == 4) {
            if (car.getViaState() == ViaState.IN_COMING.getValue()) {
                if (position > 3) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            } else if (car.getViaState() == ViaState.ARRIVED.getValue()) {
                if (position > 4) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else if (position == 4) {
                    setPrimaryAndGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            }
        }

        // Final-stop leg: while IN_COMING only the last row is gray and all others are primary;
        // once ARRIVED every row is primary.
        if (car.getViaIdx() == -1) {
            if (car.getViaState() == ViaState.IN_COMING.getValue()) {
                if (position == cars.size() - 1) {
                    setBothGrayBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                } else {
                    setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
                }
            } else if (car.getViaState() == ViaState.ARRIVED.getValue()) {
                setBothPrimaryBackgrounds(viewHolder.viewLeft, viewHolder.viewRight);
            }
        }


        // First row: its left connector is hidden because nothing comes before it, and its label
        // shows the company string only for a return trip; for any other type it is set to an
        // empty string.
        if (position == 0) {
            viewHolder.viewLeft.setVisibility(View.INVISIBLE);
            if (car.getTransportType() == TransportType.RETURN_TRIP.getValue()) {
                viewHolder.itemName.setText(context.getResources().getString(R.string.text_waypoints_company));
            } else {
                viewHolder.itemName.setText("");
            }
        }

        // Last row: its right connector is hidden and its label is forced visible, naming the
        // company only for a work trip. With a single row both blocks run, so this block sets the
        // final text.
        if (position == cars.size() - 1) {
            viewHolder.viewRight.setVisibility(View.INVISIBLE);
            viewHolder.itemName.setVisibility(View.VISIBLE);
            if (car.getTransportType() == TransportType.WORK_TRIP.getValue()) {
                viewHolder.itemName.setText(context.getResources().getString(R.string.text_waypoints_company));
            } else {
                viewHolder.itemName.setText("");
            }
        }

        // The step icon is set first so that the helpers below can overwrite it on the car's row
        // or on a final-stop leg; on other rows it stays as set here.
        setStepIcon(car.getTransportType(), position, car.getViaIdx(), viewHolder.imageStep, cars.size() - 1);

        // The car's row goes to setWaypointIcons. A viaIdx of -1 never equals a position, so on
        // that leg every row goes to setLastWaypointIcons; all remaining rows hide both car slots.
        if (car.getViaIdx() == position) {
            setWaypointIcons(car.getTransportType(), car.getViaState(),
                    viewHolder.imageItem, viewHolder.imageItemMiddle,
                    viewHolder.imageStep, position);
        } else {
            if (car.getViaIdx() == -1) {
                setLastWaypointIcons(car.getTransportType(), car.getViaState(), position,
                        cars.size() - 1, viewHolder.imageItem, viewHolder.imageItemMiddle, viewHolder.imageStep);
            } else {
                hideBothViews(viewHolder.imageItem, viewHolder.imageItemMiddle);
            }
        }
        return view;
    }


    @Override
    public int getCount() {
        // One row per item in the backing list.
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id stays with the row position, not with the item,
        // when the list changes.
        return position;
    }

    /**
     * Holds the six child views looked up for one row in getView; its fields are filled directly
     * by the adapter and passed to the helpers.
     */
    public static class ViewHolder {
        ImageView imageItem, imageItemMiddle, imageStep;
        View viewLeft, viewRight;
        TextView itemName;

    }

}
