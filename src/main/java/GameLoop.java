public class GameLoop implements Global
{

	/**
	 * Starts at 1 so that the first frame is taken even though it differs from the initial 600.
	 */
	int AnomalyCount = 1;	//the first frame's time is taken as it is: no last one to compare it with
	float LastTimeElapsed = 600.0f;

	float EventTimer = 0.0f;

	//----------------------------------------------------------------------------------
	//UPDATE TIME SLICE
	//----------------------------------------------------------------------------------
	public void updateTimeSlice(float TimeElapsedInMS)
	{
		int MultipleCalcs = 0;
		float ActualTimeElapsed = TimeElapsedInMS;

		if(TimeElapsedInMS > 300.0f)
		{
			// Frames longer than 300 ms are simulated as 300 ms.
			TimeElapsedInMS = 300.0f;
		}

		//update HUD animations
		Main.MainRef.hud.update(TimeElapsedInMS, Main.MainRef.Player);

		//game progressing right now?
		if((Main.MainRef.GameState != GAMESTATE_ACTIVE) && (Main.MainRef.GameState != GAMESTATE_ENDRACE) && (Main.MainRef.GameState != GAMESTATE_COUNTDOWN) && (Main.MainRef.GameState != GAMESTATE_CINEMATIC) && (Main.MainRef.GameState != GAMESTATE_CINEMATICB))
		{
			// The HUD still animates in menus and pauses, but nothing else advances.
			return;
		}

		if(Main.MainRef.Online)
		{
			//check if assets have finished downloading
			Main.MainRef.TextManager.AssetList.checkAssets();
		}

		//check for surges
		if((TimeElapsedInMS > (LastTimeElapsed + 1.0f)) || (TimeElapsedInMS < (LastTimeElapsed - 1.0f)))
		{
			//update time anyway if there are more than x anomalies

			if(AnomalyCount == 0)
			{
				//use old value
				TimeElapsedInMS = LastTimeElapsed;
				AnomalyCount++;
			}
			else
			{
				LastTimeElapsed = TimeElapsedInMS;
				AnomalyCount = 0;
			}
		}
		else
		{
			LastTimeElapsed = TimeElapsedInMS;
			AnomalyCount = 0;
		}

		float MillisecondsToUpdate = TimeElapsedInMS;

		//calculate variable to 30MS blocks for finer collision
		MultipleCalcs = (int)(Math.ceil(TimeElapsedInMS / 30));

		//max of 3 loops
		if(MultipleCalcs > 3)
		{
			MultipleCalcs = 3;
		}

		//now in 30MS blocks, max of 90
		TimeElapsedInMS = ((TimeElapsedInMS / MultipleCalcs)/1000);

		// Entities, track and particles get the whole frame once, not the sub-steps.
		float TimeElapsedInSeconds = MillisecondsToUpdate / 1000;

		//detach glider
		if(Main.MainRef.SelectedCourse == 1)
		{
			if(!(Main.MainRef.Player.GliderDetached))
			{
				EventTimer += TimeElapsedInSeconds;

				// Only on course 1: the glider detaches once more than 1.5 s has built up.
				if(EventTimer > 1.5f)
				{
					Main.MainRef.Player.detachGlider();
					EventTimer = 0.0f;
				}
			}
		}

		//update player vehicle

		if((Main.MainRef.GameState == GAMESTATE_CINEMATIC) || (Main.MainRef.GameState == GAMESTATE_CINEMATICB))
		{
			//no control
		}
		else
		{
			// Counts down, so the last pass gets index 0.
			for(int Loop = MultipleCalcs - 1; Loop >= 0; Loop = Loop - 1)
			{
				Main.MainRef.ActiveTrack.VehicleList.update(TimeElapsedInMS, Loop, TimeElapsedInSeconds);

				Main.MainRef.camera.updateCamera(TimeElapsedInMS);
			}
		}

		//update entities
		Main.MainRef.EntityListActive.update(TimeElapsedInSeconds);

		//update track
		Main.MainRef.ActiveTrack.update(TimeElapsedInSeconds);

		//update particles last
		Main.MainRef.ParticleList.update(TimeElapsedInSeconds);
	}


	//----------------------------------------------------------------------------------
	//DESTROY TRACK
	//----------------------------------------------------------------------------------

	public void destroyAll()
	{
		//clear scene
		Main.MainRef.wt_stage.Stage.setBGColor(0, 0, 0);

		//clear garbage
		Main.MainRef.camera.resetCamera();
		Main.MainRef.hud.hide();
		// Vehicles are reached through ActiveTrack, so they must be destroyed before it is nulled.
		Main.MainRef.ActiveTrack.VehicleList.destroy();
		Main.MainRef.ActiveTrack.destroy();

		Main.MainRef.Player = null;
		Main.MainRef.ActiveTrack = null;

		Main.MainRef.HangGliding = false;

		Main.MainRef.MediaList.destroyImpermanent();
		System.gc();

		Main.MainRef.Wt.setMaxFramesPerSecond(40);
	}
}
