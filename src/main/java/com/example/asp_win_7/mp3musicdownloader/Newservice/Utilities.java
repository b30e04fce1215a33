package com.example.asp_win_7.mp3musicdownloader.Newservice;

/**
 * Time and seek-bar conversions between milliseconds and display or percentage values.
 */
public class Utilities {

        //Function to convert milliseconds time to Timer format
        //Minutes:Seconds
        public String milliSecondsToTimer(long milliseconds){

            // Hours lead the output when there are any, so 3,725,000 ms (1 h 2 min 5 s) formats
            // as "1:02:05".
            String finalTimerString = "";
            String secondsString = "";

            //Convert total duration into time
            int hours = (int)( milliseconds / (1000*60*60));                            //Getting Hours time
            // Minutes are taken from the remainder after whole hours, giving the range 0 to 59.
            int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);               //Getting Minutes time
            int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);     //Getting Seconds time

            // Hours are included in the result only when there are any, with minutes then padded
            if(hours > 0){
                finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
            }

            //Prepending 0 to seconds if it is one digit
            if(seconds < 10){
                // Seconds are padded to two digits; minutes under an hour are not, so 65,000 ms
                // gives "1:05".
                secondsString = "0" + seconds;
            }
            else{
                secondsString = "" + seconds;
            }

            finalTimerString = finalTimerString + minutes + ":" + secondsString ;
            // return timer string
            return finalTimerString;
        }

        //Function to get Progress percentage
        public int getProgressPercentage(long currentDuration, long totalDuration){
            Double percentage = (double) 0;

            // Both values are truncated to whole seconds first, so 1,999 ms counts as 1 second.
            long currentSeconds = (currentDuration / 1000);
            long totalSeconds = (totalDuration / 1000);

            //calculating percentage
            percentage =(((double)currentSeconds)/totalSeconds)*100;        // how much played like 40% or 50% etc.

            // return percentage
            return percentage.intValue();
        }

        //Function to change progress to timer
        //Returns the position in milliseconds for a seekbar progress percentage
        public int progressToTimer(int progress, int totalDuration){
            int currentDuration = 0;

            // Integer division drops sub-second milliseconds. Example: progress 50 of 181,500 ms
            // gives 181 s, then 90 s, then 90,000 ms.
            totalDuration = totalDuration/1000;                                 //Converting total duration to seconds
            currentDuration = (int) (((double) progress / 100) * totalDuration);//Cal. current duration in seconds
            // return current duration in milliseconds
            return currentDuration*1000;                                        //Converting seconds to milliseconds
        }
    }
